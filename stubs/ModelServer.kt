// Stand-in for the model server: an OpenAI-compatible HTTP server on 127.0.0.1 that refuses a wrong
// key and answers each role from its prompt: the executor taps the centre of the screen size given
// (asking first if the instruction says 确认, handing over if 接管), then says done.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetSocketAddress

/**
 * Picks a fixed reply from the role text in the last message's first content part and ignores the
 * requested model and all other request fields. Unlike the OpenAI API, a completion holds only
 * choices with one message, with no id, usage or finish_reason, and the model list is two fixed
 * ids.
 */
class ModelServer(private val apiKey: String) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val baseUrl get() = "http://127.0.0.1:${server.address.port}/v1"

    init {
        server.createContext("/v1/models") { respond(it) { JSONObject().put("data", JSONArray(listOf("stub-vl", "stub-vl-mini").map { id -> JSONObject().put("id", id) })) } }
        server.createContext("/v1/chat/completions") { exchange ->
            respond(exchange) {
                val messages = JSONObject(exchange.requestBody.readBytes().decodeToString()).getJSONArray("messages")
                val prompt = messages.getJSONObject(messages.length() - 1).getJSONArray("content").getJSONObject(0).getString("text")
                val reply = when {
                    "You are the Manager" in prompt -> JSONObject().put("thought", "tap the centre, then finish").put("completed_subgoal", "").put("plan", "1. tap the centre 2. finish")
                    "You are the Reflector" in prompt -> JSONObject().put("outcome", "A").put("error_description", "")
                    else -> executor(prompt)
                }
                JSONObject().put("choices", JSONArray().put(JSONObject().put("message", JSONObject().put("role", "assistant").put("content", reply.toString()))))
            }
        }
        server.start()
    }

    private fun executor(prompt: String): JSONObject {
        fun find(pattern: String) = Regex(pattern).find(prompt)!!.groupValues
        val instruction = find("Instruction: (.*)")[1]
        val (_, width, height) = find("Screen size: (\\d+)x(\\d+)")
        val action = when {
            find("Action history \\((\\d+)\\)")[1].toInt() > 0 -> JSONObject().put("action", "done").put("text", "任务完成")
            "接管" in instruction -> JSONObject().put("action", "take_over").put("text", "请手动登录后点继续")
            else -> JSONObject().put("action", "click").put("coordinate", JSONArray(listOf(width.toInt() / 2, height.toInt() / 2)))
                .apply { if ("确认" in instruction) put("confirm", "确认点击屏幕中央？") }
        }
        return JSONObject().put("thought", "next step").put("action", action).put("description", "the screen changes")
    }

    private fun respond(exchange: HttpExchange, answer: () -> JSONObject) {
        val (code, body) = if (exchange.requestHeaders.getFirst("Authorization") == "Bearer $apiKey") 200 to answer()
        else 401 to JSONObject().put("error", JSONObject().put("message", "Incorrect API key provided"))
        val bytes = body.toString().toByteArray()
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    fun stop() = server.stop(0)
}
