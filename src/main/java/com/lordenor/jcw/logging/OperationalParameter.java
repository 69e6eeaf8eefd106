package com.lordenor.jcw.logging;

/**
 * This is the base class that defines the operation parameter.
 * Different types of opearation require diffrent kind of operation parameter. 
 * Use corresponding child class to define the operation parameter for the process. 
 *
 */
public class OperationalParameter {

}
