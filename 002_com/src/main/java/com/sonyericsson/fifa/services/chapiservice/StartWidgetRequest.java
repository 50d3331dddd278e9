package com.sonyericsson.fifa.services.chapiservice;

/**
 * Class responsible for sending a request to home screen to start a widget.
 * 
 */
public class StartWidgetRequest extends ChapiService {

    /**
     * Constant used to store operation id
     */
    public static final String START_HOME_SCREEN_ACTION = "startHomescreen";

    /**
     * Constructor that creates a StartWidgetRequest Object.
     * @param applicationId App id
     */
    public StartWidgetRequest(String applicationId) {
        super(applicationId);
        // Setting the action is what lets requestInvocation return true after a successful invoke.
        setOperationId(START_HOME_SCREEN_ACTION);
    }
}
