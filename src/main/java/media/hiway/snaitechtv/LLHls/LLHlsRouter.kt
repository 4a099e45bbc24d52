/*
 * Declares an empty router class for the LLHls screen, with no behavior.
 */
package media.hiway.snaitechtv.LLHls

class LLHlsRouter
