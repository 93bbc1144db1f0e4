/*
 * Central table of the string keys used to read and write the app's JSON for projects, tasks,
 * question groups, questions, answer options, styling, user, language, location and media data.
 * Every member is a public static final String, so callers pass these names to JSON lookups
 * instead of literal keys. Several keys share the same text under different names, for example
 * "description", "textUpColor", "timeCompleted", "type", "code", "image", "id" and "name". A key
 * alone therefore does not tell which object it belongs to, and it must be read from the right
 * enclosing object.
 */
package com.dalvirel;

/**
 * Declared final so it cannot be subclassed; it holds only constants and keeps no state.
 */
public final class JSONValues
{
    /**
     * Projects + their details
     */
    public static final String PROJECTS             = "projects";
    /**
     * PROJECT_ID and the generic ID further down share the text "id", so either constant reads the
     * same field.
     */
    public static final String PROJECT_ID           = "id";
    public static final String PROJECT_THUMBNAIL_UP = "thumbnailUp";
    public static final String PROJECT_THUMBNAIL_DOWN = "thumbnailDown";
    public static final String PROJECT_TITLE        = "title";
    /**
     * Project keys mix naming styles, such as snake case "root_path", camel case "thumbnailUp" and
     * "updated_At". JSON key matching is case-sensitive, so each string must be kept exactly as
     * written.
     */
    public static final String PROJECT_ROOT_PATH    = "root_path";
    public static final String PROJECT_DESCRIPTION  = "description";
    public static final String PROJECT_COMPLETED_TAKS     = "completed_tasks";
    public static final String PROJECT_INTRO        = "intro_content";
    public static final String PROJECT_STATUS        = "status";
    /**
     * PROJECT_ACCESS_CODE and LANGUAGE_CODE are both "code"; which one applies depends on the
     * object being read.
     */
    public static final String PROJECT_ACCESS_CODE   = "code";
    public static final String PROJECT_EXPIRY_DATE   = "expiry";
    public static final String PROJECT_UPDATED       = "updated_At";
    /**
     * The four project color keys have the same text as the four task color keys further down, so
     * project and task colors are told apart only by their enclosing object.
     */
    public static final String PROJECT_BUTTON_UP_COLOR   = "buttonUpColor";
    public static final String PROJECT_BUTTON_DOWN_COLOR   = "buttonDownColor";
    public static final String PROJECT_TEXT_UP_COLOR   = "textUpColor";
    public static final String PROJECT_TEXT_DOWN_COLOR   = "textDownColor";
    public static final String PROJECT_STYLE         = "style";

    /**
     * Tasks + their details
     */
    public static final String TASKS                = "tasks";
    public static final String TASK_THUMBNAIL_UP = "thumbnailUpIcon";
    public static final String TASK_THUMBNAIL_DOWN = "thumbnailDownIcon";
    public static final String TASK_ID              = "task_id";
    /**
     * TASK_NAME and USER_NAME are both "name".
     */
    public static final String TASK_NAME            = "name";
    /**
     * Same text as PROJECT_DESCRIPTION, so a project and a task each carry their own "description"
     * field.
     */
    public static final String TASK_DESCRIPTION     = "description";
    public static final String TASK_CONDITION_ID    = "condition_id";
    public static final String TASK_NUMBER          = "number";
    public static final String TASK_EXPIRY_DATE     = "expiryDate";
    public static final String TASK_ACTIVIATION_DATE = "activationDate";
    /**
     * TASK_TIME_COMPLETED and QUESTION_TIME_COMPLETED are both "timeCompleted".
     */
    public static final String TASK_TIME_COMPLETED  = "timeCompleted";
    public static final String TASK_TIME_STARTED    = "timeStarted";
    public static final String TASK_TEXT_UP_COLOR   = "textUpColor";
    public static final String TASK_TEXT_DOWN_COLOR   = "textDownColor";
    public static final String TASK_BUTTON_DOWN_COLOR   = "buttonDownColor";
    public static final String TASK_BUTTON_UP_COLOR   = "buttonUpColor";
    public static final String TASK_QUESTION_GROUPS = "questionGroups";
    /**
     * Lookups through TASK_TYPE use the key "repeatable", not a key spelled "type".
     */
    public static final String TASK_TYPE            = "repeatable";
    public static final String TASK_LOCATION_PROPERTIES= "locationProperties";
    public static final String TASK_LOCATION_COMPLETED    = "locationCompleted";
    public static final String TASK_LOC_ACCURACY          = "locationAccuracy";
    public static final String TASK_LOC_USAGE             = "locationUsage";
    public static final String TASK_LOC_PRIORITY          = "locationPriority";
    public static final String TASK_PREVIEW_MODE          = "previewMode";

    /**
     * Question groups
     */
    public static final String QUESTION_GROUP_ID            = "questionGroupId";
    public static final String QUESTION_GROUP_RANDOMISE     = "randomise";

    public static final String QUESTIONS            = "questions";
    public static final String QUESTION_TIME_COMPLETED  = "timeCompleted";
    public static final String QUESTION_ID          = "question_id";
    public static final String QUESTION_TITLE_ID    = "questionTitleId";
    /**
     * QUESTION_TITLE_TYPE and EDIT_TEXT_BOX_TYPE are both "type".
     */
    public static final String QUESTION_TITLE_TYPE   = "type";
    public static final String QUESTION_TITLE_STRING    = "content";
    public static final String QUESTION_TYPE_ID     = "type_id";
    public static final String QUESTION_OPTIONS     = "options";
    public static final String QUESTION_CONDITION   = "condition";
    public static final String QUESTION_ANSWER_OPTIONS = "answerOptions";
    public static final String QUESTION_RANDOMISED  = "randomised";
    public static final String QUESTION_BUTTON      = "button";
    public static final String QUESTION_TITLE       = "title";
    /**
     * "backgroundColor" and "backgroundImage" are separate keys, so a title can carry a color
     * field and an image field side by side.
     */
    public static final String QUESTION_TITLE_BACKCOLOUR = "backgroundColor";
    public static final String QUESTION_TITLE_BACKGROUND = "backgroundImage";

    /**
     * Question OPTIONS
     */
    public static final String OPTION_ID             = "option_id";
    public static final String OPTION_RESPONSE       = "response";
    public static final String OPTION_PROPERTY       = "property";
    public static final String OPTION_TEXT           = "text";
    public static final String RESPONSE_DEFAULT      = "default";
    /**
     * ID, LABEL and POSITION carry no group prefix and sit among the option keys; ID has the same
     * text as PROJECT_ID.
     */
    public static final String ID                    = "id";
    public static final String LABEL                 = "label";
    public static final String POSITION              = "position";
    public static final String QUESTION_OPTIONAL     = "optional";

    /**
     * Slider answer properties
     */
    public static final String SLIDER_MIN_BOUNDARY          = "lowerBound";
    public static final String SLIDER_MAX_BOUNDARY          = "upperBound";
    public static final String SLIDER_MIN_DESCRIPTION       = "smallDescription";
    public static final String SLIDER_MAX_DESCRIPTION       = "bigDescription";
    public static final String SLIDER_BUTTON_IMAGE          = "sliderButtonImageName";
    public static final String SLIDER_LABEL_IMAGE           = "sliderTextImageName";
    public static final String SLIDER_IMAGE                 = "sliderImage";

    /**
     *Color properties
     */
    public static final String COLOR_RED            ="red";
    public static final String COLOR_GREEN          ="green";
    public static final String COLOR_BLUE           ="blue";
    public static final String COLOR_ALPHA          ="alpha";

    /**
     * Check box answer properties
     */
    public static final String CHECKBOX_MAX_NUM_TICK        = "maximumTick";
    public static final String CHECKBOX_MIN_NUM_TICK        = "minimumTick";

    /**
     * Drag and drop answer properties
     */
    public static final String DRAGANDDROP_BASKETS          = "baskets";
    /**
     * DRAGANDDROP_IMAGENAME and SELECTABLE_IMAGE are both "image".
     */
    public static final String DRAGANDDROP_IMAGENAME         = "image";

    /**
     * Rank order answer properties
     */
    public static final String RANKORDER_MIN_FILLED         = "minFilledBaskets";

    /**
     * Selectable answer properties
     */
    public static final String SELECTABLE_IMAGE            = "image";
    public static final String SELECTABLE_FIXED            = "fixed";
    public static final String SELECTABLE_EXCLUSIVE        = "exclusive";
    public static final String SELECTABLE_LAYOUT           = "layout";
    public static final String SELECTABLE_TYPE_ID          = "optionTypeId";

    /**
     * Edit text box properties
     */
    public static final String EDIT_TEXT_BOX_TYPE           = "type";

    /**
     * Dartboard answer properties
     */
    public static final String DARTBOARD_IMAGE              = "dartboardImageName";
    public static final String DARTBOARD_RESPONCE_X         = "dartboardX";
    public static final String DARTBOARD_RESPONCE_Y         = "dartboardY";
    /**
     * DARTBOARD_DISTANCE ("distance") and RESPONSE_DIST_CENTER ("distcenter") are distinct keys
     * and do not read the same field.
     */
    public static final String DARTBOARD_DISTANCE           = "distance";
    public static final String RESPONSE_DIST_CENTER         = "distcenter";

    /**
     * Page properties
     */
    public static final String ROUTING_CONDITION            = "routingCondition";

    /**
     * Font
     */
    public static final String FONT_NAME            = "font_name";
    public static final String TYPEFACE_BOLD        = "typeface_bold";
    public static final String TYPEFACE_REGULAR     = "typeface_regular";
    public static final String TYPEFACE_ITALIC      = "typeface_italic";
    public static final String FONT_FILENAME        = "font_filename";

    /**
     * Image Quality
     */
    public static final String IMAGE_QUALITY        = "imageSize";

    //user
    public static final String USER = "user";
    public static final String USER_NAME = "name";
    public static final String USER_SURNAME = "surname";
    public static final String USER_EMAIL = "email";
    public static final String USER_ID = "user_id";

    //media
    public static final String MEDIA_PRIVATE = "private_media";

    //Languages
    public static final String LANGUAGE_NAME = "language";
    /**
     * Same text as PROJECT_ACCESS_CODE.
     */
    public static final String LANGUAGE_CODE = "code";
    public static final String LANGUAGE_IMAGE = "flag";

    public static final String PIPING_CONDITION     = "pipingCondition";

    //Location
    public static final String LOCATION             = "location";
    public static final String LOCATION_LONG        = "longitude";
    public static final String LOCATION_LAT         = "latitude";

    //Audio
    public static final String AUDIO_MAX_DURATION       = "recordingDuration";
    //Video
    public static final String VIDEO_MAX_DURATION       = "videoDuration";
}
