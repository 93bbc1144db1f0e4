/*
 * Builds the interactive canvas for drag-and-drop questions in a scale layout or a rank layout. It
 * sizes the canvas from the counts of card rows and target rows, lays the option cards out in a
 * grid, and adds a container area for each target; baskets and rank targets also get a caption.
 * All sizing goes through static fields shared by every call, so the call order matters.
 * calcTotalLinesForQuestionController must run before createBasicCanvas, which derives the canvas
 * height from the line counts and stores the width, and sActualScreenWidth must be set before
 * cards and targets load their bitmaps. Each created card or area is handed back to its option
 * controller.
 */
package com.dalvirel.question.draganddrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.dalvirel.api.tools.CLog;
import com.dalvirel.live.R;
import com.dalvirel.managers.resources.Resource;
import com.dalvirel.managers.resources.ResourceManager;
import com.dalvirel.options.controllers.DragAndDropOptionController;
import com.dalvirel.question.canvas.ContainerArea;
import com.dalvirel.question.canvas.DragableImage;
import com.dalvirel.question.canvas.DrawableText;
import com.dalvirel.question.canvas.InteractiveCanvas;
import com.dalvirel.question.controllers.DragAndDropQuestionController;

public class DragAndDropViewFactory {

    /**
     * Card grid constants, against a canvas max width of BASE_WIDTH (100): at most 5 cards per
     * row, each 16 units square with a 2 unit margin.
     */
    private static final float MAX_CARDS_PER_LINE = 5;
    private static final float MARGIN_CARDSIZE = 2;

    private static final float BASE_CARDSIZE = 16;
    private static final float BASE_CARDSIZE_WITH_SPACE = BASE_CARDSIZE + MARGIN_CARDSIZE;
    private static final float BASE_EXTRA_ROW_SPACE = 3;
    private static final float EXTRA_AMOUNT_SPACE_REQUIRED_IN_DOCK_HEIGHT = 2;

    private static final int MAX_TARGETS_PER_LINE_FOR_RANK_TARGETS = 5;
    private static final int MAX_TARGETS_PER_LINE_FOR_SCALE_TARGETS = 1;
    private static final float BASE_WIDTH = 100;

    /**
     * Width from the last build, used to request bitmap sizes. It must be set before cards or
     * targets are created.
     */
    private static int sActualScreenWidth = 0;

    /**
     * Row counts written by calcTotalLinesForQuestionController and read by
     * getLayoutParamsFromStored to size the canvas.
     */
    private static int sTotalLinesOfCards;
    private static int sTotalLinesOfTargets;

    private static float sWidthTotal;
    private static float sFinalHeight;
    private static final int DARTBOARD_LINES = 5;

    public static View createScaleDragAndDropView(Context context, int width, DragAndDropQuestionController controller)
    {
        // Scale targets are counted one per line, so each basket adds one target row and each
        // dartboard adds five.
        calcTotalLinesForQuestionController(controller, MAX_TARGETS_PER_LINE_FOR_SCALE_TARGETS);
        InteractiveCanvas view = createBasicCanvas(context, width);

        sActualScreenWidth = width;

        createCardOptions(view, context, controller);

        int targetIndex = 0;
        for (TargetOptionController option : controller.getTargets())
        {
            // The type is compared case-insensitively, and any type other than basket is drawn as
            // a dartboard. targetIndex counts dartboards too, so a basket after a dartboard sits
            // one row lower.
            if(option.getType().equalsIgnoreCase("basket")) {
                createScaleTarget(context, option, view, targetIndex);
            } else {
                createDartboardTarget(context, option, view);
            }
            targetIndex++;
        }
        return view;
    }

    private static void createCardOptions(InteractiveCanvas view, Context context, DragAndDropQuestionController controller){
        int positionX = 0;
        int positionY = 0;

        // Cards fill rows of five, left to right. After five rows positionY returns to 0, so a
        // 26th card lands on the first card's spot.
        for(int i = 0; i < controller.getOptionControllers().size(); i++)
        {
            DragableImage drawable = createCard(context, positionX, positionY, (DragAndDropOptionController) controller.getOptionControllers().get(i));
            view.addDrawable(drawable);
            positionX++;

            if(positionX >= MAX_CARDS_PER_LINE) {
                positionX = 0;
                positionY++;
                if(positionY >= MAX_CARDS_PER_LINE){
                    positionY = 0;
                }
            }
        }
    }

    public static DragableImage createCard(Context context, int positionX, int positionY, DragAndDropOptionController dragAndDropOptionController){
        Bitmap bitmapDrag = null;
        float margin = 20;
        float xOffset = MARGIN_CARDSIZE;
        float yOffset = 3;

        try
        {
            // Any failure loading the image is logged and the app icon is used instead. The bitmap
            // is requested at a quarter of the screen width.
            Resource resource = ResourceManager.getResource(context, dragAndDropOptionController.getImageName(), Resource.ALWAYS);

            bitmapDrag = resource.asBitmap(context, sActualScreenWidth / 4);
        }
        catch (Exception e)
        {
            CLog.e(e.toString());
        }

        if (bitmapDrag == null)
        {
            bitmapDrag = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
        }

        // Cards are placed 20 units apart horizontally and 6 vertically, offset by (2, 3), so
        // column 2, row 1 gives (42, 9). The controller id is also used as the drawable's id.
        DragableImage drawable = new DragableImage(bitmapDrag, positionX * margin + xOffset, positionY * 6 + yOffset, BASE_CARDSIZE, BASE_CARDSIZE, dragAndDropOptionController.getId().intValue());

        dragAndDropOptionController.setView(drawable);
        return drawable;

    }


    public static void calcTotalLinesForQuestionController(DragAndDropQuestionController controller, int maxTargetPerLine){

        // Targets are summed in card-width units: a basket counts 1 and any other target counts
        // MAX_CARDS_PER_LINE * maxTargetPerLine. With one per line, two baskets and a dartboard
        // give 2 + 5 = 7 target rows. With five per line, three baskets give ceil(3 / 5) = 1.
        int widthTarget = 0;
        for(TargetOptionController option : controller.getTargets())
        {
            if(option.getType().equalsIgnoreCase("basket")){
                widthTarget++;
            } else {
                widthTarget += (int)MAX_CARDS_PER_LINE * maxTargetPerLine;
            }
        }
        sTotalLinesOfTargets = (int)Math.ceil((float)widthTarget / maxTargetPerLine);

        // Dividing by the float constant keeps the fraction, so 7 options make ceil(1.4) = 2 card
        // rows, and no options make 0.
        sTotalLinesOfCards = (int)Math.ceil(controller.getOptionControllers().size()/ MAX_CARDS_PER_LINE);
    }

    public static View createRankDragAndDropView(Context context, int width, DragAndDropQuestionController controller)
    {
        calcTotalLinesForQuestionController(controller, MAX_TARGETS_PER_LINE_FOR_RANK_TARGETS);
        InteractiveCanvas view = createBasicCanvas(context, width);

        sActualScreenWidth = width;


        createCardOptions(view, context, controller);

        int positionX = 0;
        int positionY = 0;

        for (TargetOptionController option : controller.getTargets())
        {
            createRankTarget(context, option, view, positionX, positionY);
            positionX++;

            // Rank targets wrap to a new row after five, with no limit on the number of rows.
            if(positionX >= MAX_TARGETS_PER_LINE_FOR_RANK_TARGETS){
                positionX = 0;
                positionY++;
            }
        }

        return view;
    }


    public static InteractiveCanvas createBasicCanvas(Context context, int width){
        // Create a new canvas view
        InteractiveCanvas view = new InteractiveCanvas(context);
        // The width is stored before getLayoutParamsFromStored runs because the card size scales
        // with it.
        sWidthTotal = width;
        ViewGroup.LayoutParams params = getLayoutParamsFromStored();
        view.setLayoutParams(params);
        view.setMaxWidth(BASE_WIDTH);
        return view;
    }

    @NonNull
    private static ViewGroup.LayoutParams getLayoutParamsFromStored() {
        // Height is (card rows + 2) card docks plus one dock per target row. With width 1000 a
        // dock is 3 + 160 = 163, so 2 card rows and 1 target row give 4 * 163 + 163 = 815.
        sFinalHeight = (sTotalLinesOfCards + 2) * getCardDockHeight() + getTotalBasketHeight();
        return new ViewGroup.LayoutParams((int) sWidthTotal, (int) sFinalHeight);
    }
    @NonNull
    private static ViewGroup.LayoutParams getLayoutParamsForDartboard(float imageHeight) {
        // For dartboards the height is one card dock plus the scaled image height, replacing the
        // height from getLayoutParamsFromStored.
        sFinalHeight = getCardDockHeight() + imageHeight;
        return new ViewGroup.LayoutParams((int) sWidthTotal, (int) sFinalHeight);
    }

    private static float getCardDockHeight(){
        return BASE_EXTRA_ROW_SPACE + getRealCardSize();
    }

    private static float getRealCardSize()
    {
        // Scales the 16 unit card to the stored width as 16 / (100 / width), so width 1000 gives
        // 160. The 3 units of extra row space in getCardDockHeight are added unscaled.
        float ratioSizeOfScreen = BASE_WIDTH/sWidthTotal;
        return BASE_CARDSIZE / ratioSizeOfScreen;
    }

    private static float getTotalBasketHeight(){
        return sTotalLinesOfTargets * getCardDockHeight();
    }


    public static void createScaleTarget(Context context, TargetOptionController option, InteractiveCanvas view, int offset){
        Bitmap bitmapBasket = null;

        try
        {
            Resource resource = ResourceManager.getResource(context, option.getImageName(), Resource.ALWAYS);

            // The bitmap is requested at full screen width, and the bundled basket image is the
            // fallback when loading fails.
            bitmapBasket = resource.asBitmap(context, sActualScreenWidth);
        }
        catch (Exception e)
        {
            CLog.e(e.toString());
        }

        if (bitmapBasket == null)
        {
            bitmapBasket = BitmapFactory.decodeResource(context.getResources(), R.drawable.scale_drag_drop_basket);
        }

        // Baskets stack in one column at x 0, one 18 unit row each, below two reserved rows.
        // Offset 0 gives y = 2 + 18 * 2 = 38, and offset 1 gives 56. The caption uses right,
        // vertically centred gravity.
        ContainerArea area = new ContainerArea(option, bitmapBasket, 0, MARGIN_CARDSIZE + BASE_CARDSIZE_WITH_SPACE * (offset + 2.0f), BASE_CARDSIZE, BASE_CARDSIZE, 6, false);

        area.setSnapTo(true);

        option.setTarget(area);

        view.addDrawable(area);

        DrawableText caption = new DrawableText(context, option.getLabel(), area, Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        view.addText(caption);
    }
    public static void createRankTarget(Context context, TargetOptionController option, InteractiveCanvas view, int offsetX, int offsetY){
        Bitmap bitmapBasket = null;

        try
        {
            Resource resource = ResourceManager.getResource(context, option.getImageName(), Resource.ALWAYS);

            // Rank bitmaps are requested at a fifth of the screen width.
            bitmapBasket = resource.asBitmap(context, (int) (sActualScreenWidth * 0.2f));
        }
        catch (Exception e)
        {
            CLog.e(e.toString());
        }

        if (bitmapBasket == null)
        {
            bitmapBasket = BitmapFactory.decodeResource(context.getResources(), R.drawable.basket);
        }

        // Rank targets are spaced 21 units across and 16 down, starting 46 units from the top, so
        // column 1, row 0 gives (21, 46).
        ContainerArea area = new ContainerArea(option, bitmapBasket, offsetX * (BASE_CARDSIZE + 5) , (offsetY + 1) * (BASE_CARDSIZE + 0) + 30, BASE_CARDSIZE, BASE_CARDSIZE, 1, false);
        area.setSnapTo(true);

        option.setTarget(area);

        view.addDrawable(area);

        DrawableText caption = new DrawableText(context, option.getLabel(), area, Gravity.CENTER);

        view.addText(caption);
    }

    public static void createDartboardTarget(Context context, TargetOptionController option, final InteractiveCanvas canvas) {
        Bitmap bitmapBasket = null;

        try
        {
            Resource resource = ResourceManager.getResource(context, option.getImageName(), Resource.ALWAYS);

            bitmapBasket = resource.asBitmap(context, sActualScreenWidth);
        }
        catch (Exception e)
        {
            CLog.e(e.toString());
        }

        if (bitmapBasket == null)
        {
            bitmapBasket = BitmapFactory.decodeResource(context.getResources(), R.drawable.dartboard_default);
        }

        float maxWidthDP = BASE_WIDTH;
        canvas.setMaxWidth(maxWidthDP);
        // The canvas height is recomputed from the image. With a 1000 wide layout and a 500 x 400
        // bitmap the ratio is 2, so the image takes 800 plus one card dock. The area itself is 100
        // units wide and 100 / 1.25 = 80 units high, starting at y 25. Each dartboard resets the
        // layout params, so in a scale view the last dartboard sets the height.
        float aspectRatioDartboard = getImageAspectRatio(bitmapBasket.getWidth(), bitmapBasket.getHeight());
        float ratioDartboardToWidthInDp = (float)canvas.getLayoutParams().width / bitmapBasket.getWidth();

        float heightDartboardInDp = bitmapBasket.getHeight() * ratioDartboardToWidthInDp;
        ViewGroup.LayoutParams layoutParams = getLayoutParamsForDartboard(heightDartboardInDp);
        canvas.setLayoutParams(layoutParams);

        ContainerArea area = new ContainerArea(option, bitmapBasket, 0, 25, maxWidthDP, maxWidthDP / aspectRatioDartboard, 1, false);

        option.setTarget(area);
        canvas.addDrawable(area);
    }

    private static float getImageAspectRatio(float width, float height) {
        return width / height;
    }


}
