/*
 * Checks that the shared UserLocalDataManager.instance keeps the connected user and the QR code
 * even after its in-memory copies are cleared, and that randomCode builds strings of uppercase
 * letters and digits. The store is a singleton, so reset drops the saved user and the cached QR
 * code before every test.
 */
package media.hiway.snaitechtv.Login.Interactors

import com.google.gson.JsonParser
import java.util.Date
import media.hiway.snaitechtv.Models.User
import media.hiway.snaitechtv.Models.jwt
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserLocalDataManagerTest {
    private val store = UserLocalDataManager.instance

    @Before
    fun reset() {
        store.deleteLocalUser()
        store.currentQRCode = null
    }

    @Test
    fun saveFindAndDeleteUser() {
        val access = jwt("""{"user_id":2,"given_name":"Giulia","family_name":"Bianchi","email":"giulia@users.example"}""")
        val user = User().apply {
            setToken(JsonParser.parseString("""{"access_token":"$access","refresh_token":"r"}""").asJsonObject)
            password = "pw"
            lastConnection = Date()
        }
        assertNull(store.findConnectedUser())
        store.saveLocalUser(user)
        assertSame(user, store.findConnectedUser())

        // Clearing currentUser makes findConnectedUser rebuild the user from what was saved, so
        // the next assertion compares every restored field, including the "Bearer " prefix added
        // to the access token.
        store.currentUser = null // as after a restart
        val found = store.findConnectedUser()!!
        assertEquals(listOf(2, "Giulia", "Bianchi", "giulia@users.example", "Bearer $access", "r", "pw"),
            listOf(found.id, found.firstname, found.lastname, found.email, found.getBearToken(), found.getRefreshToken(), found.password))

        store.deleteLocalUser()
        assertNull(store.findConnectedUser())
        assertNull(User().password)
    }

    @Test
    fun qrCodeAndRandomCodes() {
        assertNull(store.findQRCode())
        store.saveLocalQRCode("AB12CD")
        store.currentQRCode = null
        assertEquals("AB12CD", store.findQRCode())
        // Deleting the user leaves the saved QR code in place.
        store.deleteLocalUser()
        assertEquals("AB12CD", store.findQRCode())

        val codes = (1..50).map { UserLocalDataManager.randomCode(6) }
        assertTrue(codes.all { it.matches(Regex("[A-Z0-9]{6}")) })
        // More than one distinct value among fifty draws shows that the codes are not constant,
        // and a length of zero gives an empty string.
        assertTrue(codes.toSet().size > 1)
        assertEquals("", UserLocalDataManager.randomCode(0))
    }
}
