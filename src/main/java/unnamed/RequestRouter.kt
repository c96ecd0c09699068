/*
 * Declares two empty types, RequestRouter and Request, with no members.
 */
package unnamed

class RequestRouter

class Request
