package com.urbanairship.richpush;

/**
 * Stand-in for the JavaScript interface Urban Airship gives rich push pages; the app only names
 * the class.
 */
public class RichPushMessageJavaScript {
}
