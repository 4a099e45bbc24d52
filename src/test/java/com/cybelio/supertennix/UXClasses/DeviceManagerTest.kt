/*
 * On a 960 by 540 dp landscape xhdpi screen the side-margin dimension gives twenty columns, and
 * the dp helpers truncate: 10.3 dp at density 2 is 20.6, so 20 pixels, and 41 pixels is 20.5 dp,
 * so 20.
 */
package com.cybelio.supertennix.UXClasses

import com.midador.app.UXClasses.DpUtil
import media.hiway.snaitechtv.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class DeviceManagerTest {

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-xhdpi")
    fun columnsAndDpConversions() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(20, DeviceManager.calculateNoOfColumns(app, R.dimen.side_margin))
        assertEquals(listOf(20, 20), listOf(DpUtil.toPixel(10.3), DpUtil.toDp(41f)))
        // With a width of 40 dp in the qualifiers, only one column fits.
        RuntimeEnvironment.setQualifiers("+w40dp")
        assertEquals(1, DeviceManager.calculateNoOfColumns(app, R.dimen.side_margin))
    }
}
