package com.sylelix.epodroznik.businessLogic.webService.data.exception;

/**
 * Stand-in for the web service's answer for a user whose money box is off.
 */
public class PWSMoneyboxDisabledException extends Exception {
}
