/*
 * Empty common parent for the response types that extend it; it adds no fields or behaviour.
 */
package com.belnomex.bevatingting.bean;

public class BaseJson {
}
