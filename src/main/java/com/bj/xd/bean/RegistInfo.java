/*
 * Declares an empty class with no fields or methods.
 */
package com.bj.xd.bean;

public class RegistInfo {
}
