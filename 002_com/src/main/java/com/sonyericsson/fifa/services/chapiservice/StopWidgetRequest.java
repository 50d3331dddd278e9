package com.sonyericsson.fifa.services.chapiservice;

/**
 * Class responsible for sending a request to home screen to stop a widget.
 * 
 */
public class StopWidgetRequest extends ChapiService {

    /**
     * Constant used to store operation id
     */
    public static final String STOP_HOME_SCREEN_ACTION = "stopHomescreen";

    /**
     * Constructor that creates a StopWidgetRequest Object.
     * @param applicationId App id
     */
    public StopWidgetRequest(String applicationId) {
        super(applicationId);
        // Setting the action is what lets requestInvocation return true after a successful invoke.
        setOperationId(STOP_HOME_SCREEN_ACTION);
    }
}
