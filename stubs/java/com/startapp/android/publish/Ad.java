package com.startapp.android.publish;

/**
 * Stand-in for a StartApp ad, as handed to AdEventListener. It carries nothing.
 */
public class Ad {
}
