// Stand-in for the app's backend (AppConst.request_url), which can't be had: an in-memory HTTP server for
// tests and manual runs, answering GetHttpDataUtil's calls from data.json (state per androidId).
package stubserver

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.security.MessageDigest
import kotlin.math.PI
import kotlin.math.sin

class StubServer(private val data: File = File("stubs/server/data.json")) {
    class Product(val id: Int, val name: String, val costPrice: String, val currPrice: String)
    class Banner(val name: String, val targetid: String, val img: String)
    class Ring(val id: String, val title: String, val singer: String, val img: String, val hot: Int)
    class Group(val id: Int, val name: String, val rings: List<Ring>)
    class Data(
        val switches: JsonObject, val location: String, val riskyAndroidIds: List<String>, val riskyIps: List<String>,
        val categoryId: String, val banners: List<Banner>, val groups: List<Group>, val products: List<Product>,
    )
    data class Order(val tradeNo: String, val productId: Int, val payType: String)

    private class Device(val no: Int) {
        var apps: List<String>? = null
        val orders = mutableListOf<Order>()
        var nickname: String? = null
        var vipExpiry: String? = null
    }

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val db = gson.fromJson(data.readText(), Data::class.java)
    private val rings = db.groups.flatMap { it.rings }
    private val ids = mutableMapOf<String, Int>()
    private val devices = mutableMapOf<String, Device>()
    private var orderSeq = 0
    private var server: HttpServer? = null
    private var base = ""

    /** Paths (e.g. "install") that answer code 1 while listed here. */
    val refused: MutableSet<String> = java.util.Collections.synchronizedSet(mutableSetOf())

    fun start(port: Int = 0): String {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext(PREFIX) { ex -> try { handle(ex) } finally { ex.close() } }
        s.start()
        server = s
        base = "http://127.0.0.1:${s.address.port}$PREFIX"
        return base
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    @Synchronized fun appsOf(androidId: String): List<String>? = devices[androidId]?.apps

    @Synchronized fun ordersOf(androidId: String): List<Order> = devices[androidId]?.orders?.toList().orEmpty()

    /** Makes the device a VIP until [expiryTime] (ms, "" = no expiry), or not a VIP for null. */
    @Synchronized fun setVip(androidId: String, expiryTime: String?) {
        device(androidId).vipExpiry = expiryTime
    }

    /** Forgets every device and refusal. */
    @Synchronized fun reset() {
        devices.clear()
        ids.clear()
        refused.clear()
    }

    private fun device(id: String) = devices.getOrPut(id) { Device(devices.size + 1) }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.removePrefix(PREFIX)
        if (ex.requestMethod == "GET" && path.startsWith("files/")) return sendFile(ex, path.removePrefix("files/"))
        val body = runCatching { JsonParser.parseString(ex.requestBody.readBytes().decodeToString()).asJsonObject }
            .getOrNull()
        val (code, answer) = synchronized(this) {
            if (path in refused || body == null) 1 to null else call(path, body, ex.remoteAddress.address.hostAddress)
        }
        val msg = when (code) { 0 -> ""; 404 -> "unknown path"; else -> "refused" }
        val json = gson.toJson(mapOf("code" to code, "msg" to msg, "data" to answer))
        send(ex, 200, json.toByteArray(), "application/json; charset=utf-8")
    }

    private fun call(path: String, b: JsonObject, addr: String): Pair<Int, Any?> {
        val id = b.str("androidId")
        val d = device(id)
        val answer: Any? = when (path) {
            "ipRisk" -> mapOf("riskUser" to (id.isEmpty() || id in db.riskyAndroidIds || b.str("ip").ifEmpty { addr } in db.riskyIps))
            "outNetIp" -> mapOf("ip" to addr, "location" to db.location)
            "install" -> {
                val n = ids.getOrPut("$id|${b.str("oaid")}") { ids.size + 1 }
                db.switches.deepCopy().apply { addProperty("djid", "${100000 + n}"); addProperty("riseId", "rise$n") }
            }
            "deviceInfoExtend" -> {
                val apps = b.getAsJsonArray("apps")?.map { it.asString }.orEmpty()
                d.apps = if (b.get("first")?.asBoolean != false) apps else (d.apps.orEmpty() + apps).distinct()
                mapOf("count" to d.apps!!.size)
            }
            "userInfo" -> user(d)
            "wxLogin" -> if (b.str("code").isEmpty()) null else user(d.apply { nickname = nickname ?: "微信用户$no" })
            "vipList" -> db.products
            "vipOrder" -> db.products.find { it.id.toString() == b.str("productId") }?.let { order(d, it, b.str("payType")) }
            "category" -> if (b.str("id") != db.categoryId) null else mapOf("cols" to category())
            "rings" -> (if (b.str("id") == "rank") rings.sortedByDescending { it.hot }
                else db.groups.find { it.id.toString() == b.str("id") }?.rings.orEmpty()).map(::ring)
            "search" -> b.str("keyword").trim().let { k ->
                if (k.isEmpty()) emptyList() else rings.filter { it.title.contains(k, true) || it.singer.contains(k, true) }.map(::ring)
            }
            else -> return 404 to null
        }
        return (if (answer == null) 1 else 0) to answer
    }

    private fun user(d: Device) = mapOf(
        "wxLoginStatus" to if (d.nickname != null) "1" else "0",
        "isVip" to if (d.vipExpiry != null) "1" else "0",
        "nickname" to d.nickname.orEmpty(),
        "headImgUrl" to if (d.nickname != null) base + "files/avatar.png" else "",
        "userVipId" to if (d.vipExpiry != null) "vip${d.no}" else "",
        "expiryTime" to d.vipExpiry.orEmpty(),
    )

    private fun order(d: Device, p: Product, payType: String): Map<String, String>? {
        if (payType != "1" && payType != "2") return null
        val no = "LS${System.currentTimeMillis()}${++orderSeq}"
        d.orders += Order(no, p.id, payType)
        if (payType == "1") return mapOf("body" to "out_trade_no=$no&total_amount=${p.currPrice}&subject=${p.name}")
        val f = linkedMapOf(
            "appid" to "wxstubapp", "partnerid" to "1900000001", "prepayid" to "wx$no", "packageValue" to "Sign=WXPay",
            "noncestr" to md5(no).take(16), "timestamp" to "${System.currentTimeMillis() / 1000}",
        )
        return f + ("sign" to md5(f.entries.joinToString("&")).uppercase())
    }

    private fun category() = listOf(
        mapOf("id" to 0, "name" to "banner", "cols" to db.banners.map {
            mapOf("name" to it.name, "targetid" to it.targetid, "simg" to base + "files/" + it.img)
        })
    ) + db.groups.map { mapOf("id" to it.id, "name" to it.name, "cols" to emptyList<Any>()) }

    private fun ring(r: Ring) = mapOf(
        "id" to r.id, "title" to r.title, "singer" to r.singer,
        "url" to base + "files/${r.id}.wav", "img" to base + "files/" + r.img,
    )

    private fun sendFile(ex: HttpExchange, name: String) {
        val ring = rings.indexOfFirst { "${it.id}.wav" == name }
        val png = File(data.absoluteFile.parentFile, "files/$name").takeIf { name.matches(Regex("[\\w-]+\\.png")) && it.isFile }
        when {
            ring >= 0 -> send(ex, 200, wav(400.0 + 80 * ring), "audio/wav")
            png != null -> send(ex, 200, png.readBytes(), "image/png")
            else -> send(ex, 404, "not found".toByteArray(), "text/plain")
        }
    }

    /** A 0.5 s sine tone, 8 kHz mono 8-bit PCM. */
    private fun wav(freq: Double, rate: Int = 8000): ByteArray {
        val n = rate / 2
        val out = ByteArrayOutputStream()
        fun le(v: Int, bytes: Int) = repeat(bytes) { out.write(v shr (8 * it)) }
        out.write("RIFF".toByteArray()); le(36 + n, 4); out.write("WAVEfmt ".toByteArray())
        le(16, 4); le(1, 2); le(1, 2); le(rate, 4); le(rate, 4); le(1, 2); le(8, 2)
        out.write("data".toByteArray()); le(n, 4)
        repeat(n) { out.write((128 + 100 * sin(2 * PI * freq * it / rate)).toInt()) }
        return out.toByteArray()
    }

    private fun send(ex: HttpExchange, status: Int, bytes: ByteArray, type: String) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun JsonObject.str(key: String) = get(key)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()

    private fun md5(s: String) = MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

    companion object { const val PREFIX = "/dj-tools-api/" }
}
