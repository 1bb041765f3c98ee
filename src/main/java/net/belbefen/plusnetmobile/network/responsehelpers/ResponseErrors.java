/*
 * Declares an empty class with no fields or methods.
 */
package net.belbefen.plusnetmobile.network.responsehelpers;

public class ResponseErrors {
}
