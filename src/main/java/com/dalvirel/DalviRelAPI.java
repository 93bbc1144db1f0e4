package com.dalvirel;

import android.content.Context;
import android.os.Build;

import com.dalvirel.api.accounts.AccountManager;
import com.dalvirel.api.accounts.OAuthClient;
import com.dalvirel.api.baseservices.OAuthAsyncWebRequest;
import com.dalvirel.api.baseservices.OAuthServiceListener;
import com.dalvirel.api.core.HTTPCommand;
import com.dalvirel.api.response.BaseWebResponse;
import com.dalvirel.api.s3services.S3FileRequest;
import com.dalvirel.api.s3services.S3FileService;
import com.dalvirel.api.service.ApiService;
import com.dalvirel.api.service.JSONPostService;
import com.dalvirel.api.service.JSONService;
import com.dalvirel.api.service.OAuthAPIRequests;
import com.dalvirel.api.service.ProgressListener;
import com.dalvirel.api.service.RunnableService.ResponseListener;
import com.dalvirel.api.service.ServiceQueue;
import com.dalvirel.api.service.WebService;
import com.dalvirel.api.tools.UploadFile;
import com.dalvirel.dao.ETagRequestData;
import com.dalvirel.dao.User;
import com.dalvirel.deserializers.root.UserRootDeserializer;
import com.dalvirel.handlers.CLDataHandler;
import com.dalvirel.handlers.ETagHandler;
import com.dalvirel.managers.CLManager;
import com.dalvirel.models.ProbeResponse;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The interface for the Dalvirel API. Use this to pass information to the API.
 */

@SuppressWarnings("unused")
public class DalviRelAPI {
    /**
     * This is the same base URL that OAuthAPIRequests uses, so every endpoint built here shares
     * its host.
     */
    public static final String BASEURL = OAuthAPIRequests.BASEURL;

    /**
     * Shared tag for every request made through createRequest.
     */
    private static final String NOT_CANCELABLE = "NotCancelable";
    public static final String PASSWORDS = "/passwords";
    public static final Integer HTTP_STATUS_NOT_MODIFIED = 304;
    public static final Integer HTTP_STATUS_BAD_REQUEST = 400;
    public static final Integer HTTP_STATUS_UNAUTHORISED = 401;
    public static final Integer HTTP_STATUS_FORBIDDEN = 403;
    public static final Integer HTTP_STATUS_TOKEN_REQUIRED = 499;
    public static final String USERS = "/users";
    public static final String ME = "/me";
    public static final String DEVICES = "/device";
    public static final String PROBES = "/probes";
    public static final String MESSAGES = "/messages";
    public static final String GET_ME = "ME";

    /**
     * Each DalviRelAPI instance has its own queue, so cancel only reaches requests started through
     * that instance.
     */
    private ServiceQueue mQueue = new ServiceQueue();

    /** @see ServiceQueue#cancel(String) */
    public void cancel(String serviceValue) {
        mQueue.cancel(serviceValue);
    }

    /**
     * Creates a new account for a user.
     * @param accManager the account manager of the session. This allows the code to identify who the user is.
     * @param username the email address of the user account.
     * @param password the password of the account.
     * @param projectCode the code of the project the user is joining.
     * @param languageTag the language the user wants responses from the server in.
     * @param listener the listener will invoke the {@link ResponseListener#giveResponse(BaseWebResponse)} event when the API responds.
     */
    public void createAccount(AccountManager accManager, final String username, final String password, final String projectCode, final String languageTag, ResponseListener listener) {
        // The client is signed out before the request is built. createOAuthRequest then re-creates
        // a user client if User.getLoggedinUser() still returns a user.
        accManager.signOutClient();
        createRequest(accManager, listener, new MakeOAuthRequest() {
            @Override
            public WebService constructRequest(OAuthClient client, ResponseListener serviceResponse) {
                ApiService service = new ApiService(BASEURL + USERS, WebService.ServiceType.POST, serviceResponse);
                service.addParameter("user[email]", username);
                service.addParameter("user[password]", password);
                service.addParameter("user[project_code]", projectCode);
                service.addParameter("user[language]", languageTag);

                return service;
            }
        });
    }

    /**
     * updates the details of the user account.
     * @param accManager the account manager of the session. This allows the code to identify who the user is.
     * @param listener the listener will fire when the API has responded.
     * @param user the details of the user that will be used to update the current user.
     */
    public void accountSetup(AccountManager accManager, ResponseListener listener, final User user) {
        createRequest(accManager, listener, new MakeOAuthRequest() {
            @Override
            public WebService constructRequest(OAuthClient client, ResponseListener serviceResponse) {
                ApiService service = new ApiService(BASEURL + ME, WebService.ServiceType.PUT, serviceResponse);
                service.addParameter("user[name]", user.getName());
                service.addParameter("user[nickname]", user.getNickname());
                service.addParameter("user[gender]", user.getGender());
                // The birth date is stored as a long and converted by CLUtils before sending.
                service.addParameter("user[born_on]", CLUtils.longToDateTime(user.getBorn_on()));
                service.addParameter("user[mobile_telephone]", user.getMobile_telephone());
                service.addParameter("user[other_telephone]", user.getOther_telephone());
                service.addParameter("user[postcode]", user.getPostcode());
                service.addParameter("user[address]", user.getAddress());
                // Terms are sent only when set. The other fields are passed on as the getters
                // return them.
                if (user.getTerms() != null) {
                    service.addParameter("user[terms]", user.getTerms().toString());
                }
                return service;
            }
        });
    }

    /**
     * Only the language is pushed to the server from the given user.
     */
    public void updateUserData(Context context, User user) {
        // Update language
        String languageCode = user.getLanguage_key();
        languageUpdate(context, languageCode);
    }

    /**
     * Updates the current user's selected language so that the server knows what language to respond with.
     * @param context the context of the session.
     * @param languageTag the user's language
     */
    public void languageUpdate(Context context, String languageTag) {
        // The account manager is looked up from the context rather than passed in.
        AccountManager accManager = CLManager.getAccountManager(context);
        // Empty listener, nothing is done with the response
        ResponseListener listener = new ResponseListener() {
            @Override
            public void giveResponse(BaseWebResponse response) {
            }};

        createRequest(accManager, listener, new MakeOAuthRequest() {
            @Override
            public WebService constructRequest(OAuthClient client, ResponseListener serviceResponse) {
                ApiService service = new ApiService(BASEURL + ME, WebService.ServiceType.PUT, serviceResponse);
                service.addParameter("user[language]", languageTag);

                return service;
            }
        });
    }

    public void accountSetupPhoto(AccountManager accManager, ResponseListener listener, final UploadFile photo, final ProgressListener progressListener) {
        createRequest(accManager, listener, new MakeOAuthRequest() {
            @Override
            public WebService constructRequest(OAuthClient client, ResponseListener serviceResponse) {
                ApiService service = new ApiService(BASEURL + ME, WebService.ServiceType.PUT, serviceResponse);
                service.addFileToUpload("user[photo]", photo, progressListener);
                return service;
            }
        });
    }

    /**
     * Gets details about the current user.
     * @param context the context of the session.
     * @param accManager the accont manager of the session.
     * @param listener the listener will be called when the API responds.
     */
    public void getMe(final Context context, AccountManager accManager, ResponseListener listener) {
        // Tagged GET_ME, so cancel(GET_ME) can stop this request.
        createOAuthRequest(GET_ME, accManager, listener, new MakeOAuthRequest() {
            @Override
            public WebService constructRequest(final OAuthClient client, ResponseListener serviceResponse) {
                JSONService service = new JSONService(BASEURL + ME, WebService.ServiceType.GET, serviceResponse, new JSONService.ObjectParser() {
                    @Override
                    public Object createFromJSON(HTTPCommand serviceTask, Context context, JsonReader reader) throws IOException {


                        // If the first field is not "user", nothing more is read and null is
                        // returned.
                        User user = null;
                        reader.beginObject();

                        String name = reader.nextName();
                        if (name.equalsIgnoreCase("user")) {
                            // We have the json Object user, beginning to read the user data
                            UserRootDeserializer rootDeserializer = new UserRootDeserializer();
                            user = rootDeserializer.parseUserRoot(reader);
                            // Insert user into Database
                            user.insertOrReplace(CLDatabase.getUserDao());
                        }
                        // We have dealt with the user object, don't need to read in any more
                        return user;
                    }
                }, context);
                return service;
            }
        });
    }

    /**
     * Gets details about the projects that this user is logged into.
     * @param context the context of the session.
     * @param accManager the accont manager of the session.
     * @param listener the listener will be called when the API responds.
     * @param parser the parser that will deal with the data and components from the response.
     */
    public void getProjects(final Context context, final AccountManager accManager, final ResponseListener listener, final JSONService.ObjectParser parser) {

        // The same endpoint string is used for the request and the ETag lookup. It must match the
        // apiEndPoint later passed to saveETag, or no ETag is found.
        final String apiEndPoint = getAllProjectsApiEndPoint();

        createRequest(accManager, listener, new MakeOAuthRequest() {
            @Override
            public WebService constructRequest(final OAuthClient client, ResponseListener serviceResponse) {
                JSONService service = new JSONService(apiEndPoint, WebService.ServiceType.GET, serviceResponse, parser, context);

                // Add an etag to the service if there is one stored
                ETagRequestData eTagRequestData = ETagHandler.getEtagWithApiEndPoint(context, apiEndPoint, User.getLoggedInUserId());
                if(eTagRequestData != null) {
                    String eTag = eTagRequestData.getEtag();
                    service.addHeader(IF_NONE_MATCH, eTag);
                }

                return service;
            }
        });
    }


    public void getProbes(AccountManager accManager, ResponseListener listener) {

        createRequest(accManager, listener, new MakeOAuthRequest() {
            @Override
            public WebService constructRequest(OAuthClient client, ResponseListener serviceResponse) {
                ApiService service = new ApiService(getAllProbesEndpoint(), WebService.ServiceType.GET, serviceResponse);

                return service;
            }
        });

    }

    /**
     * Posts a response to a particular probe
     * @param message message to be sent
     * @param probeId id of the probe for which we are responding
     * @param dateSent date of the response
     * @param parser parser of the response
     * @param listener listener to deal with the response
     */
    public void postProbes(final String message, final int probeId, final String dateSent,
                                 final JSONService.ObjectParser parser, ResponseListener listener) {
        // This uses the application context, so it can be called without a Context.
        AccountManager accManager = CLManager.getAccountManager(BaseApplication.sApplicationContext);

        createOAuthRequest("probeResponse", accManager, listener, new MakeOAuthRequest() {
            @Override
            public WebService constructRequest(OAuthClient client, ResponseListener serviceResponse) {
                // Gson's output is parsed into a JSONObject because JSONPostService takes a
                // JSONObject.
                String dataToPost = createJsonRequest();
                JSONObject dataToPostJson = null;
                try {
                    // If parsing fails, dataToPostJson stays null.
                    dataToPostJson = new JSONObject(dataToPost);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // For example, probeId 7 gives BASEURL + "/probes/7/messages".
                JSONPostService service = new JSONPostService(DalviRelAPI.BASEURL + PROBES + "/" + probeId + MESSAGES, dataToPostJson, WebService.ServiceType.POST, serviceResponse, parser, BaseApplication.sApplicationContext);

                // This uses the same priority as postResponse.
                service.setPriority(2);

                return service;
            }

            private String createJsonRequest() {

                Gson gson = new Gson();

                // Create the probe response object
                ProbeResponse probeResponseReply = new ProbeResponse();

                // Create the mesage object to be sent and add it to the probe response
                ProbeResponse.MessageToSend messageToSend = new ProbeResponse.MessageToSend(message, dateSent);

                probeResponseReply.setMessage(messageToSend);

                return gson.toJson(probeResponseReply);
            }
        });
    }

    public void getProjectStructure(final Context context, AccountManager accManager, Long projectId, ResponseListener listener, final JSONService.ObjectParser parser) {

        final String apiEndPoint = getProjectApiEndPoint(projectId);

        // The tag includes the project id, so each project's request can be cancelled on its own.
        // For example, projectId 12 gives "PROJECT_12".
        createOAuthRequest(TAG_PROJECT + projectId, accManager, listener, new MakeOAuthRequest() {
            @Override
            public WebService constructRequest(final OAuthClient client, ResponseListener serviceResponse) {
                JSONService service = new JSONService(apiEndPoint, WebService.ServiceType.GET, serviceResponse, parser, context);
                // Add an etag to the service if there is one stored
                ETagRequestData eTagRequestData = ETagHandler.getEtagWithApiEndPoint(context, apiEndPoint, User.getLoggedInUserId());
                if(eTagRequestData != null) {
                    String eTag = eTagRequestData.getEtag();
                    service.addHeader(IF_NONE_MATCH, eTag);
                }

                // These two parameters ask for the project structure, with scripts in JSON format.
                service.addParameter("include", "structure");
                service.addParameter("script_format", "json");

                return service;
            }
        });
    }

    public void getTaskLists(AccountManager accManager, final int projectId, ResponseListener listener) {

        createRequest(accManager, listener, new MakeOAuthRequest() {
            @Override
            public WebService constructRequest(final OAuthClient client, ResponseListener serviceResponse) {
                ApiService service = new ApiService(BASEURL + PROJECTS + "/" + projectId + TASKLISTS, WebService.ServiceType.GET, serviceResponse);
                return service;
            }
        });
    }

    public void setNewPassword(AccountManager accManager, ResponseListener listener, final String password, final String accessCode, final String email) {

        createRequest(accManager, listener, new MakeOAuthRequest() {
            @Override
            public WebService constructRequest(final OAuthClient client, ResponseListener serviceResponse) {
                // The access code is part of the path. For example, "abc" gives BASEURL +
                // "/passwords/abc".
                ApiService service = new ApiService(BASEURL + PASSWORDS + "/" + accessCode, WebService.ServiceType.PUT, serviceResponse);
                service.addParameter("user[email]", email);
                service.addParameter("user[password]", password);
                return service;
            }
        });
    }

    // Get temporary password for the password reset
    public void getPasswordResetAccessCode(AccountManager accManager, ResponseListener listener, final String email) {

        createRequest(accManager, listener, new MakeOAuthRequest() {
            @Override
            public WebService constructRequest(final OAuthClient client, ResponseListener serviceResponse) {
                // POST to /passwords with only the email. setNewPassword later uses the resulting
                // access code.
                ApiService service = new ApiService(BASEURL + PASSWORDS, WebService.ServiceType.POST, serviceResponse);
                service.addParameter("user[email]", email);
                return service;
            }
        });
    }

    public void uploadMedia(AccountManager accManager, ResponseListener listener, final UploadFile file, final ProgressListener progress) {

        // The tag is built from the file name, so two uploads with the same file name share a tag.
        createOAuthRequest(TAG_RESPONSE + file.getFile().getName(), accManager, listener, new MakeOAuthRequest() {
            @Override
            public WebService constructRequest(final OAuthClient client, ResponseListener serviceResponse) {
                // The upload target is the file's selection. For example, selection 9 gives
                // BASEURL + "/selections/9".
                ApiService service = new ApiService(BASEURL + SELECTIONS + "/" + file.getSelection(), WebService.ServiceType.PUT, serviceResponse);
                // Media uploads get priority 3, unlike the priority 2 used for posted responses.
                service.setPriority(3);
                service.addFileToUpload("selection[media]", file, progress);
                return service;
            }
        });
    }

    public void addProject(AccountManager accManager, ResponseListener listener, final String projectCode) {

        createRequest(accManager, listener, new MakeOAuthRequest() {
            @Override
            public WebService constructRequest(final OAuthClient client, ResponseListener serviceResponse) {
                ApiService service = new ApiService(BASEURL + ME, WebService.ServiceType.PUT, serviceResponse);
                service.addParameter("user[project_code]", projectCode);
                return service;
            }
        });
    }

    public void postResponse(ResponseListener listener, final JSONObject response, long responseId, final long taskId, final JSONService.ObjectParser parser,final Context context) {

        AccountManager accManager = CLManager.getAccountManager(context);

        // The tag is suffixed with the response id, so each posted response can be cancelled by
        // id.
        createOAuthRequest(TAG_RESPONSE + responseId, accManager, listener, new MakeOAuthRequest() {
            @Override
            public WebService constructRequest(final OAuthClient client, ResponseListener serviceResponse) {
                // For example, taskId 5 gives BASEURL + "/tasks/5/responses".
                JSONPostService service = new JSONPostService(DalviRelAPI.BASEURL + TASKS + "/" + taskId + RESPONSES, response, WebService.ServiceType.POST, serviceResponse, parser, context);
                service.setPriority(2);
                return service;
            }
        });
    }

    public void postDevice(AccountManager accManager, ResponseListener listener, final String uuid, final String pushId, final String appVersion) {

        createOAuthRequest(TAG_DEVICES, accManager, listener, new MakeOAuthRequest() {
            @Override
            public WebService constructRequest(final OAuthClient client, ResponseListener serviceResponse) {
                // For example, this gives BASEURL + "/me/device".
                ApiService service = new ApiService(BASEURL + ME + DEVICES, WebService.ServiceType.PUT, serviceResponse);
                service.addParameter("device[uuid]", uuid);
                // The platform is always "android". Manufacturer, model and OS version come from
                // android.os.Build at request time.
                service.addParameter("device[platform]", "android");
                service.addParameter("device[manufacturer]", Build.MANUFACTURER);
                service.addParameter("device[model]", Build.MODEL);
                service.addParameter("device[os_version]", Build.VERSION.RELEASE);
                service.addParameter("device[app_version]", appVersion);
                service.addParameter("device[push_token]", pushId);
                return service;
            }
        });
    }

    public void putNewPassword(final Context context, AccountManager accountManager,
                               final String password, ResponseListener listener){
        createRequest(accountManager, listener, new MakeOAuthRequest() {
            @Override
            public WebService constructRequest(final OAuthClient client, ResponseListener serviceResponse) {
                ApiService service = new ApiService(BASEURL + ME, WebService.ServiceType.PUT, serviceResponse);
                service.addParameter("user[password]", password);
                return service;
            }
        });
    }

    // Method to get posts that have been posted to this project.
    public void getProjectPosts(final Context context, final AccountManager accountManager, final Long projectId, final ResponseListener listener, final JSONService.ObjectParser parser) {
        final String apiEndPoint = getProjectPostsApiEndPoint(projectId);

        // The tag is suffixed with the project id, so posts for different projects can be
        // cancelled separately.
        createOAuthRequest(TAG_PROJECT_POSTS + projectId, accountManager, listener, new MakeOAuthRequest() {
            @Override
            public WebService constructRequest(final OAuthClient client, ResponseListener serviceResponse) {
                JSONService service = new JSONService(apiEndPoint, WebService.ServiceType.GET, serviceResponse, parser, context);
                // Add an etag to the service if there is one stored
                ETagRequestData eTagRequestData = ETagHandler.getEtagWithApiEndPoint(context, apiEndPoint, User.getLoggedInUserId());
                if(eTagRequestData != null) {
                    String eTag = eTagRequestData.getEtag();
                    service.addHeader(IF_NONE_MATCH, eTag);
                }

                return service;
            }
        });
    }

    public void getProjectResponses(final Context context, final AccountManager accountManager, final Long projectId, final ResponseListener listener, final JSONService.ObjectParser parser) {
        final String apiEndPoint = getProjectResponseApiEndPoint(projectId);

        // The tag is suffixed with the project id, like the structure and posts requests.
        createOAuthRequest(TAG_PROJECT_RESPONSES + projectId, accountManager, listener, new MakeOAuthRequest() {
            @Override
            public WebService constructRequest(final OAuthClient client, ResponseListener serviceResponse) {
                JSONService service = new JSONService(apiEndPoint, WebService.ServiceType.GET, serviceResponse, parser, context);
                // Add an etag to the service if there is one stored
                ETagRequestData eTagRequestData = ETagHandler.getEtagWithApiEndPoint(context, apiEndPoint, User.getLoggedInUserId());
                if(eTagRequestData != null) {
                    String eTag = eTagRequestData.getEtag();
                    service.addHeader(IF_NONE_MATCH, eTag);
                }

                return service;
            }
        });
    }

    public S3FileService getFileFromS3(final Context context, File file, String assetsUrl, ResponseListener listener) {
        // Add an etag to the service if there is one stored
        String eTag = null;
        // This lookup is keyed by URL only, with no user id, unlike the project endpoints.
        ETagRequestData eTagRequestData = ETagHandler.getEtagWithApiEndPoint(context, assetsUrl);
        if(eTagRequestData != null) {
            eTag = eTagRequestData.getEtag();
        }

        // This request does not go through createOAuthRequest, so no Authorization or
        // Accept-Language header is added.
        S3FileService service = new S3FileService(assetsUrl, file, eTag);

        S3FileRequest request = new S3FileRequest(TAG_PROJECT_ASSET, mQueue, service, listener);
        request.doRequest();
        return service;
    }

    // Get the language file from the given url
    public void getLanguageURLFromApi(final Context context, AccountManager accManager, final String fileUrl, ResponseListener listener) {
        createRequest(accManager, listener, new MakeOAuthRequest() {
            @Override
            public WebService constructRequest(OAuthClient client, ResponseListener serviceListener) {
                ApiService service = new ApiService(fileUrl, WebService.ServiceType.GET, serviceListener);
                // Add an etag to the service if there is one stored
                ETagRequestData eTagRequestData = ETagHandler.getEtagWithApiEndPoint(context, fileUrl);
                if(eTagRequestData != null) {
                    String eTag = eTagRequestData.getEtag();
                    service.addHeader(IF_NONE_MATCH, eTag);
                }

                return service;
            }});
    }

    public void getOptionsPosts(final Context context, final Long optionId, final ResponseListener listener, final JSONService.ObjectParser parser) {
        final String apiEndPoint = getOptionsPostsApiEndPoint(optionId);

        AccountManager accountManager = CLManager.getAccountManager(context);

        // Unlike the project tags, this tag has no option id, so every options-posts request
        // shares one tag.
        createOAuthRequest(TAG_OPTIONS_POSTS, accountManager, listener, new MakeOAuthRequest() {
            @Override
            public WebService constructRequest(final OAuthClient client, ResponseListener serviceResponse) {
                JSONService service = new JSONService(apiEndPoint, WebService.ServiceType.GET, serviceResponse, parser, context);

                // Add an etag to the service if there is one stored
                ETagRequestData eTagRequestData = ETagHandler.getEtagWithApiEndPoint(context, apiEndPoint, User.getLoggedInUserId());
                if(eTagRequestData != null) {
                    String eTag = eTagRequestData.getEtag();
                    service.addHeader(IF_NONE_MATCH, eTag);
                }

                return service;
            }
        });
    }

    /**
     * All requests made through here share the NOT_CANCELABLE tag, so they cannot be told apart by
     * tag in cancel.
     */
    public void createRequest(AccountManager accManager, ResponseListener serviceListener, MakeOAuthRequest makeRequest) {
        createOAuthRequest(NOT_CANCELABLE, accManager, serviceListener, makeRequest);
    }

    /**
     * Every request goes through here. The logged-in user's OAuth client is put into the account
     * manager first, so the request below is built with the user's token, not with a stale or
     * non-user client.
     */
    public void createOAuthRequest(String tag, AccountManager accManager, final ResponseListener serviceListener, final MakeOAuthRequest makeRequest) {

        // Auth user
        configureLoggedInUsersOAuth(accManager);

        OAuthAsyncWebRequest request = new OAuthAsyncWebRequest(tag, mQueue, accManager, new OAuthServiceListener() {
            @Override
            public WebService constructService(OAuthClient client, ResponseListener listener) {
                // The caller's service is built first. Authorization and Accept-Language are then
                // added to every OAuth request, so builders must not rely on setting these
                // themselves.
                WebService service = makeRequest.constructRequest(client, listener);
                service.addHeader("Authorization", client.getToken());
                service.addHeader("Accept-Language", CLDataHandler.getActiveLanguageTag());
                return service;
            }

            @Override
            public void sendResponse(BaseWebResponse response) {
                // The response is handed to the caller's listener as received.
                serviceListener.giveResponse(response);
            }
        });
        request.doRequest();
    }

    public interface MakeOAuthRequest {
        WebService constructRequest(OAuthClient client, ResponseListener listener);
    }

    /**
     * An ETag is saved only when there are headers and a status other than 304. A 304 leaves the
     * stored ETag as it is, so the next request sends it again.
     */
    public static void saveETag(Context context, BaseWebResponse response, String apiEndPoint) {
        if(response != null) {
            if (response.getHeaders() != null) {
                Integer status = response.getStatus();
                if (status != null && !status.equals(DalviRelAPI.HTTP_STATUS_NOT_MODIFIED)) {
                    String eTag = getETag(response.getHeaders());
                    // The value passed may be null when the response has no ETag header.
                    ETagHandler.saveEtag(context, eTag, apiEndPoint);
                }
            }
        }
    }

    public static final String TAG_PROJECT = "PROJECT_";
    public static final String TAG_PROJECT_POSTS = "PROJECT_POSTS_";
    public static final String TAG_PROJECT_RESPONSES = "PROJECT_RESPONSES_";
    public static final String TAG_PROJECT_ASSET = "PROJECT_ASSET_";
    public static final String TAG_OPTIONS_POSTS = "OPTIONS_POSTS_";
    public static final String TAG_RESPONSE = "POST_RESPONSE_";
    public static final String TAG_LANGUAGE = "LANGUAGE_ZIP";
    public static final String TAG_DEVICES = "DEVICES";
    public static final String TAG_S3_AUTH = "S3_AUTH";

    // constants for the endpoints
    public static final String POSTS = "/posts";
    public static final String PROJECTS = "/projects";
    public static final String TASKLISTS = "/task_lists";
    public static final String TASKS = "/tasks";
    public static final String RESPONSES = "/responses";
    public static final String SELECTIONS = "/selections";
    public static final String OPTIONS = "/options";


    // Headers
    public static final String ETAG = "ETag";
    /**
     * HTTP header names are case-insensitive, so the lowercase spelling is valid on the wire.
     */
    public static final String IF_NONE_MATCH = "if-none-match";


    /**
     * The response's header map ignores case, so a header sent as "etag" is found as well. A
     * response without the header gives null.
     */
    private static String getETag(HashMap<String, String> headers) {
        return headers.get(ETAG);
    }

    public static String getProjectApiEndPoint(Long projectId) {
        // For example, projectId 12 gives BASEURL + "/projects/12". A null id gives
        // "/projects/null" through string concatenation.
        return BASEURL + PROJECTS + "/" + projectId;
    }

    public static String getProjectPostsApiEndPoint(Long projectId) {
        return BASEURL + PROJECTS + "/" + projectId + POSTS;
    }

    public static String getProjectResponseApiEndPoint(Long projectId) {
        return BASEURL + PROJECTS + "/" + projectId + RESPONSES;
    }

    public static String getOptionsPostsApiEndPoint(Long optionId) {
        // For example, optionId 3 gives BASEURL + "/options/3/posts".
        return BASEURL + OPTIONS + "/" + optionId + POSTS;
    }

    public static String getAllProjectsApiEndPoint() {
        return BASEURL + PROJECTS;
    }

    public static String getAllProbesEndpoint() {
        // This is BASEURL + "/me/probes".
        return BASEURL + ME + PROBES;
    }

    /**
     * The account manager's client is replaced only when it is missing or is not a user client,
     * and a logged-in user exists. With no logged-in user, it is left as it is.
     */
    private void configureLoggedInUsersOAuth(AccountManager accManager) {
        // Get the OAuth used to auth requests
        OAuthClient client = accManager.getOAuthClient();

        // Get the logged in user
        User user = User.getLoggedinUser();

        // If client isn't an user, set it to the user
        if ((client == null || (!client.isUser())) && (user != null)) {
            // The stored expiry is narrowed to int before it is given to the client.
            client = new OAuthClient(user.getExpires_at().intValue(), user.getAccess_token(), user.getRefresh_token(), user.getType());
            accManager.storeUserClient(client);
        }
    }
}
