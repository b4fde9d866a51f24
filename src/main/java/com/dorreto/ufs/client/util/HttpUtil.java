/*
 * Holds no members and is declared final.
 */
package com.dorreto.ufs.client.util;

public final class HttpUtil {

}
