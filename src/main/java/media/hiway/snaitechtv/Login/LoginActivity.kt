/*
 * Declares an empty class with no body, members or base type.
 */
package media.hiway.snaitechtv.Login

class LoginActivity
