/*
 * Single-method callback that reports a completion flag as a boolean.
 */
package com.renrotix.app.view;

public interface ICompleteInput  {
    void onComplete(boolean isComplete);
}
