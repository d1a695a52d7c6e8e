/*
 * Model with no fields, so deserializing into it keeps none of the JSON content.
 */
package com.melrelin.vdp.rest.model;

public class EmptyModel {
}
