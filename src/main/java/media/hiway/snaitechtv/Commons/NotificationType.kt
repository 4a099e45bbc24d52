/*
 * Four kinds of change event: user status, logout, language, favorites.
 */
package media.hiway.snaitechtv.Commons

enum class NotificationType{
    UserStatusChanged,
    UserLoggedOut,
    LanguageChanged,
    FavoriteChanged
}
