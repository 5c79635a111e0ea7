// Stand-in for the speaker control SDK (MPD client): the error of a speaker command.
package com.sdk.bevatt.beva.mpdroid.exception;

public class MPDServerException extends Exception {

    public MPDServerException(String message) {
        super(message);
    }
}
