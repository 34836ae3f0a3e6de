package com.zenrivio.csp.internal.base

import com.zenrivio.csp.internal.base.errorexception.ErrorFactory
import com.zenrivio.csp.internal.base.errorexception.ErrorInfoSerializerType
import com.zenrivio.csp.internal.base.policy.Policy
import com.zenrivio.csp.internal.base.url.HttpResponse
import com.zenrivio.csp.internal.constants.RESTErrors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CloudAnswerTest {

    @Test
    fun policyDocumentFromServerIsRead() {
        val policy = Policy()
        val loaded = policy.load(
            """{"policy_id":"p-7","policy_version":"3",
               "policy_general_settings":{"enrollment_sync_interval":"3600","er_exponential_Retry":"true"}}"""
        )
        assertTrue(loaded)
        assertEquals(3600, policy.settings.enrollmentSyncInterval)
        assertTrue(policy.settings.erExponentialRetry)
        assertFalse(Policy().load("not json"))
    }

    @Test
    fun backendErrorAnswerKeepsStatusServiceAndCode() {
        val response = HttpResponse()
        response.statusCode = 409
        response.body = """{"Error Code":"${RESTErrors.EnrollmentMismatchError}","Error Description":"mismatch"}"""
        val error = ErrorFactory.create(response, null, "SERVER_BASIC_ENROLLMENT")
        assertEquals("409", error.getParameter("HTTPSTATUSCODE"))
        assertEquals("YOUR_APP_ID", error.getParameter("APPID"))
        assertEquals(RESTErrors.EnrollmentMismatchError.toString(),
            error.getErrorInfo(ErrorInfoSerializerType.CSP_BACKEND).errorCode)
        assertEquals(error.errorType.name, ErrorFactory.getErrorTypeName(error))
    }

    @Test
    fun unreadableOrMissingAnswerGivesNetworkErrorWithoutBackendInfo() {
        val response = HttpResponse()
        response.statusCode = 502
        response.body = "<html>bad gateway</html>"
        assertNull(ErrorFactory.create(response, "app", "SERVER_POLICY").getErrorInfo(ErrorInfoSerializerType.CSP_BACKEND))
        val none = ErrorFactory.create(null, "app", "SERVER_POLICY")
        assertEquals("Network Error", none.message)
        assertEquals("NETWORK", ErrorFactory.getErrorTypeName(none))
    }
}
