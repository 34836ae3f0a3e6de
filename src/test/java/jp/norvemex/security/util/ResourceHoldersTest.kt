package jp.norvemex.security.util

import android.graphics.Color
import jp.norvemex.security.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ResourceHoldersTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun stringResourceFormatsItsArgumentsAndNullGivesNoText() {
        assertEquals("07:05", StringResource.create(R.string.virus_scan_dat_update_schedule_time, 7, 5).getString(context))
        assertEquals(context.getString(R.string.list_entry_schedule_weekly), StringResource.create(R.string.list_entry_schedule_weekly).getString(context))
        assertNull(StringResource.create(null).getString(context))
        assertNull(StringResource.create(null).resId)
    }

    @Test
    fun scheduleScreenComparesByResourceId() {
        assertEquals(StringResource(R.string.list_entry_schedule_weekly), StringResource.create(R.string.list_entry_schedule_weekly))
        assertNotEquals(StringResource(R.string.list_entry_schedule_weekly), StringResource.create(R.string.list_entry_schedule_everyday))
        assertEquals(StringResource.create(R.string.virus_scan_dat_update_schedule_time, 7, 5), StringResource.create(R.string.virus_scan_dat_update_schedule_time, 7, 5))
    }

    @Test
    fun colorAndDrawableResolveFromTheirIds() {
        assertEquals(Color.parseColor("#FFD32F2F"), ColorResource.create(R.color.text_color_threat).getColor(context))
        assertNotNull(DrawableResource.create(R.drawable.virus_check_main_on).getDrawable(context))
    }
}
