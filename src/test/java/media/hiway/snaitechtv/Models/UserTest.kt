/*
 * Tests how User and Profile read backend JSON and JWT claims, how a User survives a Parcel round
 * trip, and how Stream builds its lists. jwt builds an unsigned token from a claims string: a
 * base64url header, a base64url payload without padding, and a fixed signature part. setToken then
 * fills the identity fields from those claims.
 */
package media.hiway.snaitechtv.Models

import android.os.Parcel
import com.google.gson.JsonParser
import java.util.Base64
import java.util.Date
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

fun jwt(claims: String): String = Base64.getUrlEncoder().withoutPadding().let {
    it.encodeToString("""{"alg":"none"}""".toByteArray()) + "." + it.encodeToString(claims.toByteArray()) + ".sig"
}

@RunWith(RobolectricTestRunner::class)
class UserTest {
    private fun obj(json: String) = JsonParser.parseString(json).asJsonObject

    @Test
    fun tokenClaimsProfileAndBearer() {
        val access = jwt("""{"user_id":1,"given_name":"Mario","family_name":"Rossi","email":"mario@users.example"}""")
        val user = User(obj("""{"id":9,"first_name":"x","username":"mrossi","profile":{"favourite_team_name":"Inter","nationality":"IT"}}"""))
        assertEquals(listOf(9, "mrossi", "Inter", "IT"), listOf(user.id, user.username, user.favTeam, user.nationality))
        // Before any token is set, the bearer string is built from the text "no value".
        assertEquals("Bearer no value", user.getBearToken())
        user.setToken(obj("""{"access_token":"$access","refresh_token":"r","expires_in":"300"}"""))
        // The claims replace the id 9 from the JSON with user_id 1, and also fill the names and
        // email. expires_in arrives as the string "300" and is read as 300L.
        assertEquals(listOf(1, "Mario", "Rossi", "mario@users.example", access), listOf(user.id, user.firstname, user.lastname, user.email, user.token))
        assertEquals(listOf("Bearer $access", "r", 300L), listOf(user.getBearToken(), user.getRefreshToken(), user.jwt!!.expiresIn))
        // Claims holding only user_id make parseJWT throw NullPointerException.
        assertThrows(NullPointerException::class.java) { User().parseJWT(jwt("""{"user_id":1}""")) }

        val profile = Profile(obj("""{"id":5,"birthdate":{},"favourite_team_id":"7"}"""))
        // An object in place of a date gives a null birthdate, the string "7" is read as 7L, and a
        // missing nationality becomes "".
        assertEquals(listOf(5L, null, 7L, ""), listOf(profile.id, profile.birthdate, profile.favouriteTeamId, profile.nationality))
    }

    /**
     * The Parcel is rewound to position 0 after writing, because reading starts at the current
     * position, which is the end of the written data.
     */
    private fun copy(user: User) = Parcel.obtain().run { user.writeToParcel(this, 0); setDataPosition(0); User.CREATOR.createFromParcel(this) }

    @Test
    fun parcelRoundTrip() {
        val user = User("Mario", "Rossi", 1, "tok", "mario@users.example").apply {
            favTeam = "Inter"; nationality = "IT"; username = "m"; lastConnection = Date(1000)
        }
        val copy = copy(user)
        // Every field set here comes back, except that the username "m" comes back as an empty
        // string.
        assertEquals(listOf("Mario", "Rossi", 1, "tok", "mario@users.example", "Inter", "IT", Date(1000), ""),
            listOf(copy.firstname, copy.lastname, copy.id, copy.token, copy.email, copy.favTeam, copy.nationality, copy.lastConnection, copy.username))
    }

    @Test
    fun userWithoutFavouriteTeamKeepsItsProfileAndSurvivesTheParcel() {
        val fan = User(obj("""{"id":3,"profile":{"id":null,"favourite_team_name":null,"favourite_team_id":null,"nationality":null}}"""))
        // A profile with every field null keeps id, team name and team id null, while nationality
        // still becomes "".
        assertEquals(listOf(null, null, null, ""), fan.profile!!.let { listOf(it.id, it.favouriteTeamName, it.favouriteTeamId, it.nationality) })
        assertEquals(listOf(3, null), copy(fan).let { listOf(it.id, it.favTeam) })
    }

    @Test
    fun streamsFromLivesAndHls() {
        val json = obj("""{"lives":[{"name":"a","uri":"srt://localhost:9000","streamid":"live"}],"hls":[{"name":"b","uri":"u"}]}""")
        // A stream from lives gets pbkeylen 16, and one from hls gets 0. When lives is an object
        // instead of an array, the result is an empty list.
        assertEquals(listOf("live", 16), Stream.createArrayFromJson(json).single().let { listOf(it.streamid, it.pbkeylen) })
        assertEquals(listOf("b", "u", 0), Stream.createHls(json).single().let { listOf(it.name, it.uri, it.pbkeylen) })
        assertTrue(Stream.createArrayFromJson(obj("""{"lives":{}}""")).isEmpty())
    }
}
