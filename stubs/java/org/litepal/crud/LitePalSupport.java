/* Stand-in for the LitePal library (not served by any registry here): the base of the beans LitePal
   would store; the app calls none of its storage methods, so it has none. */
package org.litepal.crud;

public class LitePalSupport {
}
