/*
 * Base class for per-question controllers: the constructor loads a question and its properties,
 * orders its options by the question's sort result, then drops options whose routing condition
 * evaluates false. mOptionController starts empty here, and saveSelections turns whatever option
 * controllers it holds into stored selections. Set the response id before calling saveAnswer,
 * because the answer row is written with it and its returned id links each selection to that
 * answer.
 */
package com.dalvirel.question.controllers;

import android.content.Context;
import android.location.Location;

import com.dalvirel.Sort;
import com.dalvirel.dao.Answer;
import com.dalvirel.dao.Option;
import com.dalvirel.dao.Question;
import com.dalvirel.dao.Selection;
import com.dalvirel.handlers.CLDataHandler;
import com.dalvirel.managers.CLManager;
import com.dalvirel.options.controllers.BaseOptionController;
import com.dalvirel.routing.RoutingCalculator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseQuestionController {


    protected Question mQuestion;
    protected List<Option> mOptions;
    protected List<BaseOptionController> mOptionController = null;
    protected Long mResponseId;
    protected HashMap<String,String> mParams;

    public BaseQuestionController(Context context, Long questionId){
        mParams = CLDataHandler.getPropertiesForQuestion(context, questionId);
        mQuestion = CLDataHandler.getQuestionForId(questionId);

        // A non-empty sort result replaces the question's own option order. Each id is looked up
        // within this question, and ids with no match are skipped, so ids [7, 3, 9] with no option
        // 9 give options 7 then 3. A null or empty result falls back to getOptions().
        List<Long> sort = Sort.runSort(mQuestion.getSort());
        if(sort != null && sort.size() != 0){
            mOptions = new ArrayList<>();
            for(Long id : sort){
                Option option =  Option.findWithIdInQuestion(id, mQuestion.getId());
                if(option != null) {
                    mOptions.add(option);
                }
            }
        } else {
            mOptions = mQuestion.getOptions();
        }

        List<Option> newOptions = new ArrayList<Option>();


        for(Option option : mOptions){

            // Options without a condition are always kept. Conditioned options stay only when the
            // routing calculation of their logic returns true, and the result is cast to boolean.
            if(option.getCondition() != null ){
                boolean conditionState =
                        (boolean)RoutingCalculator.shared().calculate(context, option.getCondition().getLogic(), RoutingCalculator.ConditionState.Routing);

                if( conditionState == false) {
                    continue;
                }
            }
            newOptions.add(option);

        }

        mOptions = newOptions;

        // Starts empty, so saveSelections writes nothing until controllers are added to this list.
        mOptionController = new ArrayList<BaseOptionController>();
    }

    public List<BaseOptionController> getOptionControllers(){
        return mOptionController;
    }

    public Long getResponseId(){
        return mResponseId;
    }

    public List<Option> getOptions(){
        return mOptions;
    }

    abstract protected boolean checkQuestionCompleted();

    public boolean isComplete() {

        // An optional question counts as complete even with nothing answered. A null optional flag
        // is treated as required.
        if(mQuestion.getOptional() != null && mQuestion.getOptional()){
            return true;
        } else {
            return checkQuestionCompleted();
        }
    }

    public void saveAnswer(Context context){
        Answer answer = new Answer();
        answer.setQuestion_id(mQuestion.getId());
        answer.setResponse_id(mResponseId);
        answer.setAnswered_at(CLManager.getDateTime());

        // Coordinates are stored only when a location is available; otherwise the answer is saved
        // without them.
        Location location = CLManager.getLocation(context);
        if(location != null){
            answer.setLongitude(location.getLongitude());
            answer.setLatitude(location.getLatitude());
        }

        // The answer is stored first because its returned id is the answer id each selection gets.
        Long answerId = CLDataHandler.addAnswer(context, answer);
        saveSelections(context, answerId);
    }

    public void saveSelections(Context context, Long answerId)
    {
        for (BaseOptionController option : mOptionController) {
            Selection selection = new Selection();
            selection.setAnswer_id(answerId);
            selection.setOption(option.getOption());
            selection.setIs_uploaded(false);

            // Each option controller fills in, or replaces, the pre-filled selection. The
            // selection is stored only when isValidSelection accepts it, meaning it is non-null
            // and marked selected, so unselected options leave no row.
            selection = option.createSelection(selection);
            if(isValidSelection(selection)){
                CLDataHandler.addSelection(context, selection);
            }
        }
    }

    protected boolean isValidSelection(Selection selection){
        return selection != null && selection.getSelected();
    }

    public void setResponseId(Long id){
        mResponseId = id;
    }


}
