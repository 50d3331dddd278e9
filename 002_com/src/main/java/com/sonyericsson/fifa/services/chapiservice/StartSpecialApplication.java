package com.sonyericsson.fifa.services.chapiservice;

/**
 * Class responsible for sending a request to start the special application.
 *
 */
public class StartSpecialApplication extends ChapiService {

    /**
     * Constant used to store applicationId.
     */
    public static final String APPLICATION_ID = "ProjectMain";

    /**
     * Constructor that creates a StartSpecialApplication Object.
     * @param applicationId App id
     */
    public StartSpecialApplication(String applicationId) {
        super(applicationId);
        // The constructor argument is always replaced by APPLICATION_ID. No operationId is set, so
        // requestInvocation returns false even when the invoke succeeds.
        setApplicationId(APPLICATION_ID);
    }
}
