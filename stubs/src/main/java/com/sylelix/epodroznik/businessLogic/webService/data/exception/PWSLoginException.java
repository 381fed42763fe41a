package com.sylelix.epodroznik.businessLogic.webService.data.exception;

/**
 * Stand-in for the web service's refusal of a login or password.
 */
public class PWSLoginException extends Exception {
}
