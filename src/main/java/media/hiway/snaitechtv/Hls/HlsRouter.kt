/*
 * Empty router class for the HLS screen; it has no members.
 */
package media.hiway.snaitechtv.Hls

class HlsRouter
{

}
