package app.api

import androidx.test.core.app.ApplicationProvider
import app.common.PrefsStore
import com.dormedex.app.network.ServerUrl
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServerUrlTest {
    @Test
    fun chatApiRequestGoesToTheServerFromTheProperty() = runBlocking {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("""{"data":[{"id":"c1","name":"first","updated_at":2}],"limit":20,"has_more":false}"""))
        server.start()
        System.setProperty(ServerUrl.PROPERTY, server.url("/").toString())
        try {
            PrefsStore.init(ApplicationProvider.getApplicationContext())
            ApiProvider.setBaseUrl("https://ai.example/")
            val api = ApiProvider.INSTANCE.createService(ApiProvider.INSTANCE.buildRetrofit(OkHttpClient()))

            val page = api.getConversations("u1", null, 20)

            assertEquals("/v1/conversations?user=u1&limit=20", server.takeRequest().path)
            assertEquals("first", page.data.single().name)
            assertEquals(false, page.hasMore)
            assertEquals(server.url("/ws/user").toString(), ServerUrl.resolve("wss://ws.chat.example/ws/user"))
        } finally {
            System.clearProperty(ServerUrl.PROPERTY)
            server.shutdown()
        }
    }
}
