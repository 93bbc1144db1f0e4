package com.dalvirel.question.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvirel.live.R;

/**
 * Draws text onto a canvas by laying out a TextView inside the rectangle of a DrawableImage.
 */
public class DrawableText
{
    private       DrawableImage mTextContainer;
    public        Rect          mTextArea;

    private final float DEFAULT_FONT_SIZE   =  11;

    private LinearLayout mLinearLayout  = null;
    private TextView     mTextView      = null;


    private static final float MAX_FONT_SIZE    = 24;                 /** Maximum font size for canvas text objects   **/


    /**
     * textAlignment is a Gravity value for the wrapping layout; the TextView itself always centres
     * its text.
     */
    public DrawableText(Context context, Spanned stringToDraw, DrawableImage areaToDisplayIn, int textAlignment)
    {
        mTextContainer      = areaToDisplayIn;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        /** The text view is wrapped in a layout whose gravity sets the alignment   **/
        mLinearLayout          = new LinearLayout(context);
        mLinearLayout          . setLayoutParams(lp);
        mTextView              = new TextView   (context);                /** Make text view object here  **/
        mTextView              . setLayoutParams(lp);                     /** Make sure all fit inside it **/
        mTextView              . setVisibility(View.VISIBLE);             /** Is visible                  **/
        mTextView              . setText(stringToDraw);                   /** Paint the string            **/
        mTextView              . setGravity(Gravity.CENTER);              /** ... in the centre           **/
        mTextView              . setTextColor(context.getResources().getColor(R.color.C_MAIN_BODY_TEXT));  /** Use the main body text colour **/
        mLinearLayout          . setGravity(textAlignment);
        mLinearLayout          . addView  (mTextView);                     /** Add it to the layout        **/
    }

    public void setText(String newText) {
        mTextView.setText(newText);
    }

    /**
     * mTextArea stays null until this or moveTo is called, so doDraw must follow one of them. The
     * container's rectangle is read once here and later moves of the container are not followed.
     */
    public void initialiseWithScale()
    {
        /** Get the clamped area to use                 */
        mTextArea                  =  mTextContainer.getRect(         );            /** Get the containing area      **/

        setFontSize                   (mTextView, mTextArea.width());               /** Set the font size            **/
        mTextView                  .setWidth(mTextArea.width());                /** Force the width              **/
    }

    /**
     * Replaces the drawing area without recomputing the font size.
     */
    public void moveTo(Rect areaTo)
    {
        mTextArea             =  areaTo;
    }

    /** Draws the text layout inside the text area         **/
    public void doDraw(Canvas canvas)
    {

        /** force  it scale down if it was first measured outside the questions size     */
        mLinearLayout.measure(canvas.getWidth(), canvas.getHeight());
        // The layout is sized to the text area so its gravity aligns the text inside that area.
        mLinearLayout.layout (0, 0, mTextArea.width(), mTextArea.height());

        /** Set the mTextArea width and height, draw the text area                      */
        canvas.translate(mTextArea.left , mTextArea.top);        /** Move to the relevant point for drawing */
        mLinearLayout.draw(canvas);                         /** Draw the text layout         */
        // Undoing the translation restores the canvas origin for whatever is drawn next.
        canvas.translate(-mTextArea.left, -mTextArea.top);        /** Move back to reference point */
    }

      /**
       * Steps the size down by one from MAX_FONT_SIZE while the single-line text is wider than
       * maxWidth; text that already fits keeps its current size. If no size down to 1 fits,
       * DEFAULT_FONT_SIZE is set instead.
       */
      private void setFontSize(TextView textView, float maxWidth)
    {
        float fontSize = MAX_FONT_SIZE;
        String text = textView.getText().toString();

        Paint paint = textView.getPaint();
        float scaledWidth = paint.measureText(text);

        while(scaledWidth > maxWidth)
        {
            textView.setTextSize(fontSize);
            scaledWidth =  paint.measureText(text);
            fontSize -= 1;
            if(fontSize <= 0 && scaledWidth > maxWidth)
            {
                textView.setTextSize(DEFAULT_FONT_SIZE);    /** A default font size to prevent an infinite loop**/
                break;                                          /** break out of the loop **/
            }
        }
    }
}
