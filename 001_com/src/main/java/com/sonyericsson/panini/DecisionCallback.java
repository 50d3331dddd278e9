/*
 * Callback that takes a yes-or-no answer and returns a boolean result.
 */
package com.sonyericsson.panini;

public interface DecisionCallback
{
    public abstract boolean onConfirm( boolean doIt );
}
