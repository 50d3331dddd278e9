package com.sonyericsson.fifa.services.chapiservice;

import com.sonyericsson.fifa.utils.Logger;
import com.sonyericsson.fifa.utils.SystemProperties;

import java.io.IOException;

import javax.microedition.content.ContentHandlerException;
import javax.microedition.content.Invocation;
import javax.microedition.content.Registry;

/**
 * Class that responsible to invoke the invocation request chapi.
 *
 */
public class ChapiService implements Runnable {
    /** to start other applications with chapi */
    protected String applicationId;

    /** To identify the operation to be performed to identify the widget */
    protected String operationId;

    /** The listener for the operation */
    protected ChapiListener listener;

    /**
     * Constructor that creates a chapi service with given service id
     * @param applicationId
     */
    public ChapiService(String applicationId) {
        this.applicationId = applicationId;
    }

    /**
     * Actual request made to the operating system to update the widget.
     * @return true if an operation id is set and the invocation does not throw an exception, else false.
     */
    public boolean requestInvocation() {
        boolean result = false;
        // With no application id nothing is invoked, but the listener is still told false.
        if (applicationId != null) {
            Registry registry = Registry.getRegistry(SystemProperties.getMainMidletPath());
            Invocation invocation = new Invocation();
            // No response will be sent back to this application.
            invocation.setResponseRequired(false); // no response is required
            invocation.setID(applicationId);

            // The result is true only when an action is set. Without an operationId the invocation
            // is still sent, but false is returned.
            if (operationId != null) {
                invocation.setAction(operationId);
                result = true;
            }
            // Any of the four caught exceptions turns the result to false. Other runtime
            // exceptions are not caught here and propagate.
            try {
                registry.invoke(invocation);
            } catch (IllegalArgumentException iae) {
                Logger.logError(getClass(), "IllegalArgumentException in ChapiService.requestInvocation() : " + iae);
                result = false;
            } catch (ContentHandlerException che) {
                Logger.logError(getClass(), "ContentHandlerException in ChapiService.requestInvocation() : code = "
                        + che.getErrorCode());
                result = false;
            } catch (SecurityException se) {
                Logger.logError(getClass(), "SecurityException in ChapiService.requestInvocation() : " + se);
                result = false;
            } catch (IOException ioe) {
                Logger.logError(getClass(), "IOException in ChapiService.requestInvocation() : " + ioe);
                result = false;
            }
            Logger.logInfo(getClass(), "Invocation done");
        }

        // The listener receives the same value that is returned.
        if (listener != null) {
            listener.operationResult(result);
        }
        Logger.logInfo(getClass(), "exiting requestInvokation ");
        return result;
    }

    /**
     * A thread method. This method would be called when the thread is
     * started and is being run.
     */
    public void run() {
        requestInvocation();
    }

    /**
     * setting the listener.
     * @param listener
     */
    public void setListener(ChapiListener listener) {
        this.listener = listener;
    }

    /**
     * removing the listener by setting it to null.
     */
    public void removeListener() {
        this.listener = null;
    }

    /**
     * @param applicationId service id for the widget which can be used to
     *        invoke the widget
     */
    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    /**
     * @param operationId operation id for the widget which can be used to
     *        invoke the widget
     */
    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }

}
