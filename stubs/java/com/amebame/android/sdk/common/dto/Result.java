package com.amebame.android.sdk.common.dto;

/**
 * Stand-in for the sign-in SDK's result (com.amebame.android.sdk.common.dto.Result) that a
 * successful login hands to its callback. The app reads nothing from it: the signed-in user is in
 * the cookies that the login stored.
 */
public class Result {
}
