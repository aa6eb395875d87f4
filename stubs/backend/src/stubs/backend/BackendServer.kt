// Backend stand-in (the app's REST and socket server is not available here): serves every method of the
// app's three Retrofit services at POST api/<method> on 127.0.0.1, answers computed from BackendState, and
// a socket.io side (netty-socketio) that pushes the unseen counts. Start: BackendServer.start(httpPort, socketPort).
package stubs.backend

import com.corundumstudio.socketio.AuthorizationResult
import com.corundumstudio.socketio.Configuration
import com.corundumstudio.socketio.SocketIOClient
import com.corundumstudio.socketio.SocketIOServer
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.BindException
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URLDecoder
import java.time.LocalDate
import java.time.Period
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

class BackendServer private constructor(val httpPort: Int, val socketPort: Int) {
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", httpPort), 0)
    val state = BackendState("http://127.0.0.1:$httpPort/")
    private val clients = ConcurrentHashMap<Int, MutableSet<SocketIOClient>>()
    private val timer = Executors.newSingleThreadScheduledExecutor()
    private val socket = SocketIOServer(Configuration().apply {
        hostname = "127.0.0.1"; port = socketPort
        setAuthorizationListener { AuthorizationResult(state.tokens.containsKey(it.getSingleUrlParam("Authorization") ?: "")) }
    })

    /** One request: the caller (null on unauthorised methods), its JSON body, query and multipart parts. */
    class Call(val me: Account?, val body: JsonObject, val query: Map<String, String>, val parts: Map<String, Pair<String?, ByteArray>>) {
        fun str(vararg keys: String): String? = keys.firstNotNullOfOrNull { k ->
            query[k] ?: body.get(k)?.takeIf { it.isJsonPrimitive }?.asString ?: parts[k]?.second?.toString(Charsets.UTF_8)
        }
        fun need(vararg keys: String) = str(*keys)?.takeIf { it.isNotBlank() } ?: throw ApiError(422, "${keys[0]} is required")
        /** Numbers may arrive as 1000 or 1000.0 (maps of Any that went through Gson). */
        fun int(key: String) = str(key)?.toDoubleOrNull()?.toInt()
        val acc get() = me!!
    }

    private val open = setOf("getPhoneCodes", "getPhoneCodeList", "postSession", "sendOtp", "verifyOtp")
    private val routes = HashMap<String, (Call) -> Any>()

    init {
        routes()
        state.files["help.html"] = "<html><body><h1>Help center</h1><p>Write to support for help with your account.</p></body></html>".toByteArray()
        // the pages Remote Config's termsofuse, faq and privacy_policy name
        for ((name, title, text) in listOf(Triple("terms", "Terms of Use", "Use the app only for yourself and treat other members with respect."),
                Triple("faq", "FAQ", "How do I change my photos? Open the menu tab and tap Edit profile."),
                Triple("privacy", "Privacy Policy", "Your profile is shown only to members the app suggests to you.")))
            state.files["$name.html"] = "<html><body><h1>$title</h1><p>$text</p></body></html>".toByteArray()
        http.executor = Executors.newCachedThreadPool()
        http.createContext("/") { ex ->
            try { serve(ex) } catch (e: ApiError) { send(ex, e.code, obj("message" to e.message, "status" to false)) }
            catch (e: Exception) { e.printStackTrace(); send(ex, 500, obj("message" to (e.message ?: "Server error"), "status" to false)) }
        }
        socket.addConnectListener { c ->
            val id = state.tokens[c.handshakeData.getSingleUrlParam("Authorization")] ?: return@addConnectListener c.disconnect()
            clients.getOrPut(id) { ConcurrentHashMap.newKeySet() } += c
            // after the namespace's connect packet has gone out, so the client is connected when it arrives
            timer.schedule({ notify(id) }, 300, TimeUnit.MILLISECONDS)
        }
        socket.addDisconnectListener { c -> clients.values.forEach { it.remove(c) } }
    }

    fun stop() { http.stop(0); socket.stop(); (http.executor as ExecutorService).shutdownNow(); timer.shutdownNow() }

    /** Whether the account has a socket connected. */
    fun isConnected(accountId: Int) = clients[accountId]?.isNotEmpty() == true

    private fun counts(id: Int) = state.counts(state.accounts[id]!!)

    /** Pushes the unseen counts to every socket of these accounts. */
    private fun notify(vararg ids: Int) = ids.forEach { id -> if (state.accounts[id] != null) clients[id]?.forEach { it.sendEvent(COUNT_EVENT, counts(id)) } }

    private fun serve(ex: HttpExchange) {
        val path = ex.requestURI.path.trim('/')
        if (ex.requestMethod == "GET" && path.startsWith("files/")) {
            val name = path.removePrefix("files/")
            val bytes = state.files[name] ?: if (name.matches(Regex("u\\d+-\\d+\\.png"))) picture(name) else throw ApiError(404, "No file $name")
            ex.responseHeaders.add("Content-Type", mapOf("png" to "image/png", "html" to "text/html").getOrDefault(name.substringAfterLast('.'), "application/octet-stream"))
            ex.sendResponseHeaders(200, bytes.size.toLong()); ex.responseBody.use { it.write(bytes) }; return
        }
        val method = path.removePrefix("api/")
        val route = routes[method]?.takeIf { path.startsWith("api/") } ?: throw ApiError(404, "Unknown method $path")
        val query = ex.requestURI.rawQuery?.split('&')?.filter { it.isNotEmpty() }?.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        } ?: emptyMap()
        val raw = ex.requestBody.readBytes()
        val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
        val parts = if (type.startsWith("multipart/")) multipart(raw, type.substringAfter("boundary=").trim('"')) else emptyMap()
        val body = if (parts.isEmpty() && raw.isNotEmpty()) try { JsonParser.parseString(raw.toString(Charsets.UTF_8)).asJsonObject }
            catch (e: Exception) { throw ApiError(400, "Body is not a JSON object") } else JsonObject()
        val me = if (method in open) null else ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
            ?.let { state.tokens[it] }?.let { state.accounts[it] } ?: throw ApiError(401, "Unauthorised")
        val result = synchronized(state) { route(Call(me, body, query, parts)) }
        send(ex, 200, if (result is JsonElement) result else gson.toJsonTree(result))
    }

    private fun send(ex: HttpExchange, code: Int, json: JsonElement) {
        val bytes = json.toString().toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(code, bytes.size.toLong()); ex.responseBody.use { it.write(bytes) }
    }

    private fun multipart(raw: ByteArray, boundary: String): Map<String, Pair<String?, ByteArray>> {
        val text = String(raw, Charsets.ISO_8859_1)
        return text.split("--$boundary").mapNotNull { part ->
            val head = part.substringBefore("\r\n\r\n", "")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            val file = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            name to (file to part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
        }.toMap()
    }

    /** A plain coloured picture for the seeded photos. */
    private fun picture(name: String): ByteArray = BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB).run {
        createGraphics().apply { color = Color(name.hashCode() or 0x404040); fillRect(0, 0, 240, 320) }.dispose()
        ByteArrayOutputStream().also { ImageIO.write(this, "png", it) }.toByteArray()
    }

    private fun ok(message: String = "Success", vararg kv: Pair<String, Any?>) = obj("status" to true, "message" to message, *kv)

    private fun other(c: Call): Account = c.need("ref", "ref_id", "partner_ref_id", "partner_refid").let { r ->
        state.byRef(r)?.takeIf { it.id != c.acc.id && !state.blockedEither(c.acc.id, it.id) } ?: throw ApiError(404, "No profile $r")
    }

    private fun match(c: Call): Match = c.int("conversation_id")?.let { id -> state.matchesOf(c.acc.id).firstOrNull { it.id == id } }
        ?: c.str("ref", "ref_id", "partner_ref_id", "partner_refid", "channel_name")?.let { r -> state.byRef(r)?.let { state.matchOf(c.acc.id, it.id) } ?: state.calls[r]?.let { id -> state.matchesOf(c.acc.id).firstOrNull { it.id == id } } }
        ?: throw ApiError(404, "No such conversation")

    private fun ownInfo(a: Account) = obj(
        "ref" to a.ref, "user_id" to a.id, "first_name" to a.firstName, "avatar" to a.avatar(), "age" to a.age(),
        "gender" to a.profile.getAsJsonObject("general_information")?.get("gender"), "profile_state" to a.profileState,
        "zendesk_url" to "${state.base}files/help.html",
        "verification_status" to if (a.selfieUrl != null) "pending" else if (a.profile.get("is_verified")?.asBoolean == true) "verified" else "not_verified",
        "is_verified" to (a.profile.get("is_verified")?.asBoolean == true), "has_subscription" to false, "notes_left" to a.notesLeft,
        "is_phonepe_sub_active" to false, "phonepe_sub_id" to state.mandates.entries.firstOrNull { it.value.account == a.id }?.key,
        "phonepe_cancel_text" to state.mandates.values.firstOrNull { it.account == a.id }?.let { "Cancel your AutoPay mandate?" },
        "daily_likes_left" to 10, "audio_calls_left" to 3, "video_calls_left" to 3, "show_buy_extra_invites_popup" to a.offersExtraNotes, "percentage_profile_complete" to completeness(a), "profile_complete_without_selfie" to (completeness(a) == 100),
        "likes_received_count" to state.incomingLikes(a).size - invitations(a), "pending_invitations_count" to invitations(a),
        "total_connections_count" to state.matchesOf(a.id).size, "has_all_photos" to ((a.profile.getAsJsonArray("photos")?.size() ?: 0) >= 4),
        "has_audio_prompt" to (a.profile.get("audio_prompt")?.isJsonObject == true), "has_icebreakers" to ((a.profile.getAsJsonArray("icebreakers")?.size() ?: 0) > 0)
    )

    private fun completeness(a: Account) = listOf("photos", "icebreakers", "audio_prompt", "partial_work", "general_information")
        .count { k -> a.profile.get(k)?.let { !it.isJsonNull && !(it.isJsonArray && it.asJsonArray.isEmpty) } == true } * 20

    private fun matchedUser(me: Account, m: Match): JsonObject {
        val o = state.accounts[m.other(me.id)]!!
        val last = m.messages.lastOrNull()
        return obj("ref_id" to o.ref, "first_name" to o.firstName, "avatar" to o.avatar(), "conversation_id" to m.id,
            "can_send_message" to true, "unread" to m.unreadFor.contains(me.id), "is_initiator" to (m.b == me.id),
            "message" to last?.get("message"), "date" to last?.get("created_at"), "can_start_trivia" to m.messages.isNotEmpty(),
            "is_full_connection" to true, "link_type" to "match", "general_information" to o.profile.get("general_information"),
            "own_audio_call_enabled" to m.audioFor[me.id], "other_audio_call_enabled" to m.audioFor[o.id],
            "own_video_call_enabled" to m.videoFor[me.id], "other_video_call_enabled" to m.videoFor[o.id])
    }

    private fun conversations(me: Account) = state.matchesOf(me.id).sortedByDescending { it.messages.size.toLong() * 100000 + it.id }.map { matchedUser(me, it) }

    /** Profiles for Discover and Select: active accounts on the same side of India's border (+91 or not) that I have not answered. */
    private fun feed(me: Account) = state.accounts.values.filter {
        it.id != me.id && it.indian == me.indian && it.active && it.profileState == "active" && !me.liked.containsKey(it.id) && !me.passed.contains(it.id) && !state.blockedEither(me.id, it.id)
    }.sortedBy { it.id }.map { state.profileFor(me, it) }

    private fun launch(a: Account) = obj(
        "status" to true, "id" to a.id, "ref" to a.ref, "auth_token" to null, "profile_state" to a.profileState, "mandatory" to false,
        "invalid_account" to (!a.active && a.profileState != "deactivated"), "message" to if (a.active) null else "This account is deactivated", "first_name" to a.firstName.ifEmpty { null },
        "age" to a.age(), "gender" to a.profile.getAsJsonObject("general_information")?.get("gender"), "avatar" to a.avatar(),
        "percentage_profile_complete" to completeness(a), "profile_complete_without_selfie" to (completeness(a) == 100), "show_weekly" to false,
        "verification_status" to ownInfo(a).get("verification_status"), "has_premium_subscription" to false, "has_plus_subscription" to false,
        "has_select_subscription" to false, "application_stage" to a.stage,
        "zendesk_url" to "${state.base}files/help.html", "use_firebase_face_recognition" to false, "use_presigned_url" to false, "image_upload_api" to "uploadImage",
        "selfie_verification_allowed" to true, "selfie_verification_message" to "Take a selfie with the gesture shown", "selfie_gesture" to "${state.base}files/u0-0.png",
        "can_make_audio_call" to true, "can_make_video_call" to true, "can_play_trivia" to true, "attempts_left" to 3,
        "instagram_reel_webpage_url" to null, "use_pubnub" to true, "under_age" to ((a.age() ?: 18) < 18)
    )

    private fun inbound(me: Account) = state.incomingLikes(me).map { state.profileFor(me, it) }

    /** Pending invitations: the notes received and not answered, likes left out. */
    private fun invitations(me: Account) = state.incomingLikes(me).count { it.liked[me.id]?.get("invitation_type")?.asString != "like" }

    private fun invites(me: Account) = inbound(me).let { l ->
        val (likes, notes) = l.partition { it.getAsJsonObject("request_object")?.get("invitation_type")?.asString == "like" }
        obj("status" to true, "users" to likes, "invites" to notes,
            "likes_received_count" to likes.size, "pending_invitations_count" to notes.size, "total_invites_count" to l.size, "nextCursor" to null,
            "report_options" to reportOptions)
    }

    /** Lists come in pages of pageSize users; nextCursor is the next page's offset. */
    var pageSize = 20

    private fun page(c: Call, users: List<JsonElement>): JsonObject {
        val from = c.int("nextCursor") ?: 0
        val next = from + pageSize
        return ok("Page", "users" to users.drop(from).take(pageSize), "nextCursor" to if (next < users.size) "$next" else null)
    }

    private val reportOptions = options("Fake profile", "Inappropriate photos", "Rude or abusive", "Spam", "Other")

    /** The like-back path shared by acceptInvite and likeBackProfile. */
    private fun likeBack(c: Call): JsonObject {
        val o = c.int("id")?.let { state.accounts[it] }?.takeIf { it.liked.containsKey(c.acc.id) } ?: other(c)
        val m = state.like(c.acc, o, obj("invitation_type" to "like")) ?: state.matchOf(c.acc.id, o.id)
        notify(c.acc.id, o.id)
        return ok(if (m != null) "It's a match" else "Liked", "is_matched" to (m != null), "conversation_id" to m?.id)
    }

    /** A like or note as the receiver sees it (the profile's request_object). */
    private fun request(c: Call, type: String) = obj("reply_id" to c.acc.id, "invitation_type" to (c.str("invitation_type") ?: type),
        "message" to c.str("reply_message", "message"), "answer_id" to c.str("answer_id"), "question_id" to c.str("question_id"),
        "audio_url" to c.str("audio_url"), "image_url" to c.str("image_url"), "prompt_id" to c.str("prompt_id"))

    private fun chat(c: Call): JsonObject {
        val m = match(c)
        val text = c.need("message", "content", "text")
        val msg = obj("message" to text, "content" to text, "sender_ref_id" to c.acc.ref, "sender_name" to c.acc.firstName,
            "type" to (c.str("type") ?: "text"), "message_id" to m.messages.size + 1L, "created_at" to java.time.Instant.now().toString())
        m.messages += msg; m.unreadFor += m.other(c.acc.id); m.unreadFor -= c.acc.id
        notify(m.other(c.acc.id))
        return ok("Message sent", "conversation_id" to m.id, "data" to msg, "firebase_message_id" to "m${m.id}-${m.messages.size}")
    }

    private fun uploaded(c: Call, kind: String): String {
        val (file, bytes) = c.parts["upload"] ?: throw ApiError(422, "upload is required")
        if (bytes.isEmpty()) throw ApiError(422, "upload is empty")
        val name = "${c.acc.ref}-$kind-${state.files.size + 1}-${(file ?: kind).substringAfterLast('/').replace(Regex("[^A-Za-z0-9._-]"), "_")}"
        state.files[name] = bytes
        return "${state.base}files/$name"
    }

    private fun photos(a: Account) = obj("status" to true, "message" to "Photos", "images" to (a.profile.getAsJsonArray("photos") ?: JsonArray()),
        "self_verification_required" to a.selfieRequired, "selfie_url" to a.selfieUrl, "attempts_left" to 3, "profile_state" to a.profileState)

    private fun saveProfile(c: Call): JsonObject {
        if (c.body.size() == 0) throw ApiError(422, "Profile is empty")
        val p = c.acc.profile
        // what the server decides (verification, like flags) is not taken from the client
        for ((k, v) in c.body.entrySet()) if (!v.isJsonNull && k != "ref" && k != "is_verified" && k != "reply_id" && k != "request_object" && !k.startsWith("has_")) p.add(k, v)
        val gi = p.getAsJsonObject("general_information") ?: JsonObject().also { p.add("general_information", it) }
        gi.addProperty("ref", c.acc.ref)
        gi.get("date_of_birth")?.takeIf { !it.isNullOrBlank() }?.asString?.let { d ->
            val date = listOf("yyyy-MM-dd", "dd/MM/yyyy", "dd-MM-yyyy").firstNotNullOfOrNull { f -> runCatching { LocalDate.parse(d, DateTimeFormatter.ofPattern(f)) }.getOrNull() }
                ?: throw ApiError(422, "date_of_birth is not a date")
            gi.addProperty("age", Period.between(date, LocalDate.now()).years)
        }
        if (c.acc.profileState == null && !gi.get("first_name").isNullOrBlank() && !gi.get("gender").isNullOrBlank()) c.acc.profileState = "active"
        // the older onboarding resumes at the first stage not yet filled; the newer one asks no photos and ends after its field steps
        if (c.acc.stage != "completed") c.acc.stage = when {
            gi.get("first_name").isNullOrBlank() || gi.get("gender").isNullOrBlank() -> "general_information_stage_1"
            (p.getAsJsonArray("photos")?.size() ?: 0) == 0 -> if (listOf("relationship_status", "faith", "language", "drinking").none { gi.get(it).isNullOrBlank() }) "completed" else "photos"
            gi.get("settle") == null -> "general_information_stage_2"
            p.get("work") == null -> "general_information_stage_3"; else -> "completed" }
        return ok("Profile saved", "user_info" to p, "profile_state" to c.acc.profileState, "application_stage" to c.acc.stage).apply { ownInfo(c.acc).entrySet().filter { it.key.startsWith("has_") || it.key.startsWith("percentage") }.forEach { add(it.key, it.value) } }
    }

    /** A list in pages of 20 when the app asks for a page (from 1), else whole. */
    private fun paged(c: Call, title: String, users: List<JsonObject>): JsonObject {
        val page = c.int("page") ?: return ok(title, "users" to users, "total_pages" to 1)
        return ok(title, "users" to users.drop((page - 1) * 20).take(20), "total_pages" to (users.size + 19) / 20)
    }

    private fun JsonElement?.isNullOrBlank() = this == null || isJsonNull || (isJsonPrimitive && asString.isBlank())

    private fun updateSetting(a: Account, body: JsonObject) {
        if (body.size() == 0) throw ApiError(422, "Nothing to update")
        for ((k, v) in body.entrySet()) {
            val cur = a.setting.get(k) ?: throw ApiError(422, "Unknown setting $k")
            val picked = when {
                v.isJsonArray && v.asJsonArray.all { it.isJsonPrimitive } -> v.asJsonArray.map { it.asString }
                v.isJsonPrimitive && cur.isJsonArray -> v.asString.split(',').map { it.trim() }
                else -> null
            }
            if (picked != null && cur.isJsonArray) cur.asJsonArray.forEach { o ->
                o.asJsonObject.addProperty("is_selected", o.asJsonObject["id"].asString in picked || o.asJsonObject["name"].asString in picked)
            } else a.setting.add(k, v)
        }
    }

    private fun call(c: Call, video: Boolean): JsonObject {
        val m = match(c)
        if (!(if (video) m.videoFor else m.audioFor).values.all { it }) throw ApiError(403, "Calls are turned off in this chat")
        val channel = "call-${m.id}-${state.token().take(8)}"
        state.calls[channel] = m.id
        return ok("Calling", "channel_name" to channel, "token" to state.token(), "uid" to c.acc.id, "app_id" to "local",
            "conversation_id" to m.id, "is_video" to video, "receiver_ref_id" to state.accounts[m.other(c.acc.id)]!!.ref)
    }

    private val questions = listOf("A perfect Sunday", "I geek out on", "My simple pleasures", "The way to win me over")
    private val imagePrompts = listOf("1" to "At my happiest", "2" to "A place I love", "3" to "Me, on a weekend", "4" to "My people")
    /** The option lists of the profile fields, under the names the self-profile answer uses. */
    private val fields = obj("faiths" to options("Hindu", "Muslim", "Sikh", "Christian", "Jain", "Buddhist").onEach { it.asJsonObject.add("communities", options("Any", "Other")) },
        "languages" to options("Hindi", "English", "Kannada", "Tamil", "Urdu", "Punjabi", "Malayalam"), "statuses" to options("Never married", "Divorced", "Widowed"),
        "kid" to options("Want kids", "Don't want kids", "Not sure"), "diet" to options("Vegetarian", "Non-vegetarian", "Vegan"), "pet" to options("Dog", "Cat", "None"),
        "drinkings" to options("Never", "Socially", "Often"), "stars" to options("Ashwini", "Bharani", "Rohini"), "sun_signs" to options("Aries", "Taurus", "Gemini", "Cancer"),
        "studies" to options("Engineering", "Design", "Medicine", "Arts"), "incomes" to options("Below 5 LPA", "5-10 LPA", "10-20 LPA", "Above 20 LPA"),
        "qualifications" to options("Bachelor's", "Master's", "Doctorate"), "industries" to options("Technology", "Design", "Finance", "Media", "Software", "Healthcare", "Education"), "experiences" to options("0-2 years", "3-5 years", "6-10 years", "10+ years"),
        "smokings" to options("Never", "Socially", "Regularly"), "settles" to options("Within a year", "1-2 years", "Not sure"), "political_view" to options("Liberal", "Moderate", "Conservative"),
        "delete_reasons" to options("Found someone", "Taking a break", "Other"))

    private val triviaQuestions = listOf("Mountains or beaches?" to listOf("Mountains", "Beaches"), "Tea or coffee?" to listOf("Tea", "Coffee"),
        "Early bird or night owl?" to listOf("Early bird", "Night owl"))

    private fun trivia(m: Match) = ok("Trivia", "conversation_id" to m.id, "trivia_id" to m.id * 10 + m.messages.size,
        "questions" to triviaQuestions.mapIndexed { i, (q, a) -> obj("id" to i + 1, "question" to q, "options" to a) })

    private fun routes() {
        fun r(name: String, f: (Call) -> Any) { routes[name] = f }
        // sign-in
        r("getPhoneCodes") { ok("Phone codes", "codes" to listOf(obj("id" to 1, "code" to "+91", "name" to "India", "country_short_name" to "IN", "min_length" to 10, "max_length" to 11),
            obj("id" to 2, "code" to "+1", "name" to "United States", "country_short_name" to "US", "min_length" to 10, "max_length" to 10))) }
        r("postSession") { c -> c.need("login_type"); ok("Session recorded") }
        r("sendOtp") { c ->
            val phone = c.str("phone_number") ?: (c.need("phone_code") + c.need("mobile_number"))
            if (!phone.matches(Regex("\\+?\\d{8,15}"))) throw ApiError(422, "Enter a valid phone number")
            println("SMS to $phone: ${state.issueOtp(phone)}")
            ok("OTP sent to $phone", "phone_code" to c.str("phone_code"), "mobile_number" to c.str("mobile_number"))
        }
        r("verifyOtp") { c ->
            val phone = c.str("phone_number") ?: (c.need("phone_code") + c.need("mobile_number"))
            val a = state.verifyOtp(phone, c.need("otp"))
            val token = state.token().also { state.tokens[it] = a.id }
            launch(a).apply { addProperty("auth_token", token); addProperty("message", "Verified") }
        }
        // account
        r("appLaunch") { c -> launch(c.acc) }
        r("getOwnInfo") { c -> ownInfo(c.acc) }
        r("activateAccount") { c -> c.acc.active = true; if (c.acc.profileState == "deactivated") c.acc.profileState = "active"
            ok("Account activated", "profile_state" to c.acc.profileState) }
        r("deactivateAccount") { c -> c.acc.active = false; c.acc.profileState = "deactivated"; ok("Account deactivated") }
        r("deleteAccount") { c -> state.accounts.remove(c.acc.id); state.tokens.values.removeIf { it == c.acc.id }; ok("Account deleted") }
        r("logout") { c -> state.tokens.values.removeIf { it == c.acc.id }; ok("Logged out") }
        r("updateAdjust") { c -> c.need("adjust_id"); ok("Saved") }
        r("updateFirebaseToken") { c -> c.acc.fcmToken = c.need("fcm_token"); ok("Saved") }
        r("getFirebaseToken") { c -> ok("Token", "firebase_token" to "local-${c.acc.ref}-${state.token().take(12)}") }
        r("fetchPubnubToken") { c -> ok("Token", "token" to state.token(), "use_pubnub" to true, "user_id" to c.acc.ref,
            "pubnub_channel_groups" to listOf("cg-${c.acc.ref}")) }
        r("toggleHideFirstName") { c -> c.acc.hideFirstName = !c.acc.hideFirstName; ok("Saved", "hide_first_name" to c.acc.hideFirstName) }
        // own profile, prompts, photos, audio
        r("getSelfProfile") { c -> ok("Profile", "user" to c.acc.profile.apply { if (!has("work")) add("work", JsonObject()) }, "hide_first_name" to c.acc.hideFirstName, "can_edit_date_of_birth" to (c.acc.profileState == null),
            "percentage_profile_complete" to completeness(c.acc), "icebreaker_questions" to questions.mapIndexed { i, q -> obj("question_id" to "${i + 1}", "question" to q) },
            "image_prompts" to imagePrompts.map { obj("id" to it.first, "name" to it.second) }).apply { for ((k, v) in fields.entrySet()) add(k, v) } }
        // the whole own profile: a prompt left out of it was removed
        r("saveSelfProfile") { c -> saveProfile(c).also { if (!c.body.has("audio_prompt")) c.acc.profile.remove("audio_prompt") } }
        r("updateProfile") { c -> saveProfile(c) }
        r("updateWrittenPrompt") { c -> c.acc.profile.add("icebreakers", c.body.getAsJsonArray("icebreakers") ?: throw ApiError(422, "icebreakers is required")); ok("Prompts saved") }
        r("updateVoicePrompt") { c -> c.acc.profile.add("audio_prompt", obj("audio_url" to c.need("audio_url"), "question_id" to c.need("question_id"),
            "question" to c.str("question"))); ok("Voice prompt saved", "percentage_profile_complete" to completeness(c.acc), "profile_complete_without_selfie" to (completeness(c.acc) == 100)) }
        r("saveImagePrompts") { c -> val photo = c.need("photo", "image_url"); val id = c.need("prompt_id")
            val p = c.acc.profile.getAsJsonArray("photos")?.firstOrNull { it.asJsonObject["photo"]?.asString == photo } ?: throw ApiError(404, "No photo $photo")
            p.asJsonObject.addProperty("prompt_id", id); p.asJsonObject.addProperty("prompt", imagePrompts.firstOrNull { it.first == id }?.second ?: throw ApiError(404, "No prompt $id")); ok("Prompt saved") }
        r("getImagePrompts") { ok("Prompts", "prompts" to imagePrompts.map { obj("id" to it.first, "name" to it.second) }) }
        r("uploadImage") { c -> if ((c.acc.profile.getAsJsonArray("photos")?.size() ?: 0) >= MAX_PHOTOS) return@r obj("status" to false, "message" to "You can add up to $MAX_PHOTOS photos")
            val url = uploaded(c, "photo")
            ok("Uploaded", "img_url" to listOf(url), "is_cropped" to c.str("is_cropped")) }
        r("uploadAudio") { c -> ok("Uploaded", "audio_url" to uploaded(c, "audio")) }
        r("getPhotos") { c -> photos(c.acc) }
        r("postPhotos") { c -> c.acc.profile.add("photos", c.body.getAsJsonArray("images")?.takeIf { it.size() > 0 } ?: throw ApiError(422, "images are required"))
            if (c.acc.profileState == "image_inappropriate") c.acc.profileState = when (c.acc.photoReview) {
                "approve" -> "active"; "reject" -> "banned_state"; else -> "image_pending_approval" }
            photos(c.acc) }
        r("reUploadImageInappropriate") { c -> photos(c.acc) }
        r("getVerified") { c -> val selfie = c.str("image")?.let { runCatching { Base64.getDecoder().decode(it) }.getOrNull() }?.takeIf { it.isNotEmpty() }
                ?: throw ApiError(422, "Selfie is required")
            // kept as uploads are; the account's verification waits on it
            val name = "${c.acc.ref}-selfie-${state.files.size + 1}.jpg"
            state.files[name] = selfie; c.acc.selfieUrl = "${state.base}files/$name"
            ok("Selfie received", "verification_status" to "pending") }
        // discover and profiles
        r("getProfiles") { c -> val users = feed(c.acc)
            ok("Profiles", "users" to users, "own_info" to ownInfo(c.acc), "setting" to c.acc.setting, "report_options" to reportOptions, "nextCursor" to null,
                "can_reset_preferences" to true, "suggestion_state" to if (users.isEmpty()) "NO_PROFILES_LEFT" else "PROFILES_EXISTS", "profile_state" to c.acc.profileState) }
        // A message in this answer is shown instead of the profile, so a profile comes without one; one's own ref gives one's own profile.
        r("fetchProfile") { c -> val own = c.str("ref", "ref_id") == c.acc.ref
            obj("status" to true, "user" to state.profileFor(c.acc, if (own) c.acc else other(c)), "report_options" to reportOptions) }
        r("connectProfile") { c -> val o = other(c)
            val m = state.like(c.acc, o, request(c, "like"))
            notify(c.acc.id, o.id)
            ok(if (m != null) "It's a match" else "Liked", "is_matched" to (m != null), "conversation_id" to m?.id, "daily_likes_left" to 10, "own_info" to ownInfo(c.acc)) }
        r("sendNote") { c -> val o = other(c)
            if (c.acc.notesLeft <= 0) throw ApiError(402, "No notes left")
            c.need("reply_message", "message")
            val m = state.like(c.acc, o, request(c, "note"))
            c.acc.notesLeft--; notify(c.acc.id, o.id)
            ok("Note sent", "notes_left" to c.acc.notesLeft, "is_matched" to (m != null), "conversation_id" to m?.id) }
        r("passProfile") { c -> val o = other(c); c.acc.passed += o.id; c.acc.liked.remove(o.id); ok("Passed", "ref" to o.ref) }
        r("passInvite") { c -> val o = other(c); c.acc.passed += o.id; notify(c.acc.id); ok("Passed") }
        r("acceptInvite") { c -> likeBack(c) }
        r("likeBackProfile") { c -> likeBack(c) }
        r("reportBlockProfile") { c -> val o = other(c)
            (c.int("id") ?: c.int("reason_id"))?.let { id -> state.reports += obj("by" to c.acc.id, "ref" to o.ref, "reason_id" to id,
                "reason" to reportOptions.firstOrNull { it.asJsonObject["id"].asInt == id }?.asJsonObject?.get("name"), "message" to c.str("message")) }
            c.acc.blocked += o.id; notify(c.acc.id, o.id); ok("Reported and blocked") }
        r("getInvitesAndLikesList") { c -> invites(c.acc) }
        r("getLikesList") { c -> invites(c.acc).apply { page(c, getAsJsonArray("users").toList()).entrySet().forEach { add(it.key, it.value) } } }
        r("markInvitesAndLikesSeen") { c -> c.acc.likesSeen = true; notify(c.acc.id); ok("Seen") }
        r("getPassedUsers") { c -> paged(c, "Passed", c.acc.passed.mapNotNull { state.accounts[it] }.filter { !state.blockedEither(c.acc.id, it.id) }
            .map { state.profileFor(c.acc, it) }) }
        r("getRequestedUsers") { c -> paged(c, "Requested", c.acc.liked.keys.mapNotNull { state.accounts[it] }
            .filter { state.matchOf(c.acc.id, it.id) == null && !state.blockedEither(c.acc.id, it.id) }.map { state.profileFor(c.acc, it) }) }
        // settings and lists
        r("getUserSettings") { c -> c.acc.setting }
        r("updateSettings") { c -> updateSetting(c.acc, c.body); c.acc.setting }
        r("resetSetting") { c -> c.acc.setting = Account.defaultSetting(); c.acc.setting }
        r("getApplicationFields") { ok("Fields").apply { for ((k, v) in fields.entrySet()) add(k, v) } }
        r("getSafetyTips") { ok("Tips", "value" to listOf("Meet for the first time somewhere public and busy.", "Never send money to someone you have not met.",
            "Keep your phone number and address private until you trust the person.")) }
        r("getFormattedLocation") { c -> ok("Location", "formatted_address" to place(c), "refresh_profile_list" to false) }
        r("updateLocation") { c -> val a = place(c)
            c.acc.profile.getAsJsonObject("general_information")?.add("location", obj("summary" to a, "full" to a)); ok("Location", "formatted_address" to a, "refresh_profile_list" to true) }
        r("getSelectList") { c ->
            // a range the request leaves out is the account's preference range
            val pref = { range: String, key: String -> c.acc.setting.getAsJsonObject(range)[key].asInt }
            val applied = mapOf("age_from" to pref("age_range", "min_age"), "age_to" to pref("age_range", "max_age"),
                "min_height" to pref("height", "min_height"), "max_height" to pref("height", "max_height")).mapValues { (k, v) -> c.int(k) ?: v }
            val users = feed(c.acc).map { it to it.getAsJsonObject("general_information") }.filter { (_, g) ->
            listOf("faith", "relationship_status").all { k -> c.int("${k}_id").let { f -> f == null || f == 0 || g?.getAsJsonObject(k)?.get("id")?.asInt == f } } &&
                (g?.get("height")?.asInt ?: 60) in applied.getValue("min_height")..applied.getValue("max_height") &&
                (g?.get("age")?.asInt ?: 0) in applied.getValue("age_from")..applied.getValue("age_to") }.map { it.first }
            val filters = obj(*(applied + listOf("faith_id", "country_id", "state_id", "relationship_status_id").associateWith { c.int(it) ?: 0 })
                .toList().toTypedArray(), "search_count" to users.size)
            page(c, users).apply { add("report_options", gson.toJsonTree(reportOptions)); add("search_filters", filters) } }
        r("getSelectSearchList") { ok("Filters", "faiths" to fields["faiths"], "relationship_statuses" to fields["statuses"], "countries" to options("India")) }
        r("getStateList") { c -> if (c.need("country_id").toDouble().toInt() != 1) throw ApiError(404, "No such country"); ok("States", "states" to options("Karnataka", "Kerala", "Maharashtra", "Tamil Nadu")) }
        r("getCommunities") { c -> c.need("faith_id"); ok("Communities", "communities" to options("Any", "Other")) }
        // matches and chat
        r("getCombinedMatches") { c -> val conv = conversations(c.acc)
            ok("Matches", "active_linked_users" to obj("total_linked_users" to conv.size, "total_pages" to 1, "users" to conv.filter { it["message"].isJsonNull }),
                "conversations" to obj("messages" to conv.filter { !it["message"].isJsonNull }, "total_pages" to 1, "report_options" to reportOptions), "has_subscription" to false,
                "like_received_avatar" to state.incomingLikes(c.acc).firstOrNull()?.avatar(), "total_connections_count" to conv.size, "refresh_duration" to 30000) }
        r("getMatches") { c -> ok("Matches", "messages" to conversations(c.acc), "total_pages" to 1, "report_options" to reportOptions) }
        r("getLinkedConnection") { c -> conversations(c.acc).let { obj("total_linked_users" to it.size, "total_pages" to 1, "users" to it) } }
        r("markChatRead") { c -> match(c).unreadFor.remove(c.acc.id); notify(c.acc.id); ok("Read") }
        r("markAllChatSeen") { c -> state.matchesOf(c.acc.id).forEach { it.unreadFor.remove(c.acc.id) }; notify(c.acc.id); ok("Seen") }
        r("likeChat") { c -> match(c).liked[c.acc.id] = true; ok("Liked") }
        r("unlikeChat") { c -> match(c).liked.remove(c.acc.id); ok("Unliked") }
        r("unmatchProfile") { c -> val m = match(c); state.unmatch(m.a, m.b); notify(m.a, m.b); ok("Unmatched") }
        r("sendChatMessageObservable") { c -> chat(c) }
        r("sendFirstChatMessage") { c -> chat(c) }
        r("sendChatMessage") { c -> chat(c) }
        // calls and trivia
        r("startAudioCall") { c -> call(c, false) }
        r("startVideoCall") { c -> call(c, true) }
        for (n in listOf("declineCall", "declineAudioCall", "leaveChannel", "leaveAudioChannel"))
            r(n) { c -> state.calls.remove(c.need("channel_name")); ok("Call ended") }
        r("checkChannelStatus") { c -> ok("Status").apply { addProperty("status", state.calls.containsKey(c.need("channel_name"))) } }
        r("checkAudioChannelStatus") { c -> ok("Status").apply { addProperty("status", state.calls.containsKey(c.need("channel_name"))) } }
        r("toggleAudioCall") { c -> val m = match(c); m.audioFor[c.acc.id] = !m.audioFor[c.acc.id]!!; ok("Saved") }
        r("toggleVideo") { c -> val m = match(c); m.videoFor[c.acc.id] = !m.videoFor[c.acc.id]!!; ok("Saved") }
        r("sendTriviaInvite") { c -> trivia(match(c)) }
        r("acceptTriviaInvite") { c -> trivia(match(c)) }
        r("startAnotherRound") { c -> trivia(match(c)) }
        r("declineTriviaInvite") { c -> match(c); ok("Declined") }
        r("saveTriviaResults") { c -> match(c); ok("Saved") }
        r("endTrivia") { c -> match(c); ok("Ended") }
        // subscriptions and payments: nothing is ever paid
        r("getSubscriptionAndNotes") { c -> val indian = c.acc.indian
            ok("Plans", "has_subscription" to false, "notes_left" to c.acc.notesLeft, "is_indian" to indian, "show_weekly" to false,
            "plus_plans" to plans("plus", 499), "subscription_plans" to plans("premium", 999), "select_plans" to plans("select", 4999),
            "extra_notes" to listOf(obj("product_id" to "notes_5", "notes" to 5, "amount" to 199, "price" to "₹199"),
                obj("product_id" to "notes_15", "notes" to 15, "amount" to 499, "price" to "₹499")),
            "perks" to listOf(obj("text" to "See who likes you", "is_plus" to true, "is_premium" to true, "is_select" to true),
                obj("text" to "Unlimited likes", "short_text_one" to "Priority in Discover", "is_premium" to true, "is_select" to true),
                obj("text" to "Select profiles", "short_text_two" to "Hand-picked matches", "is_select" to true)),
            "show_recurring_google_productids" to !indian, "is_phonepe_sub_active" to false, "previous_payment_gateway" to null) }
        r("getCashfreeOrderId") { c -> val order = "order_${c.acc.id}_${state.token().take(10)}"
            state.orders[order] = c.need("product_id")
            ok("Order created", "order_id" to order, "payment_session_id" to state.token(), "channel" to "new_sdk",
            "payment_link" to "${state.base}files/help.html", "product_id" to c.str("product_id")) }
        r("confirmCashfreePayment") { c -> throw ApiError(402, "Payment for ${c.str("order_id") ?: "this order"} was not completed") }
        r("verifyGooglePayment") { c -> c.need("purchase_token"); obj("status" to false, "message" to "Purchase could not be verified", "has_subscription" to false) }
        r("restoreSubscription") { obj("status" to false, "message" to "No active purchase to restore") }
        r("checkMandateStatus") { c -> c.str("subscription_id")?.let { state.mandates[it]?.let { m -> m.polls++ } }
            obj("status" to false, "subscription_id" to (c.str("subscription_id") ?: ""), "redirectUrl" to "", "mandate_status" to "FAILED", "target_app" to "") }
        // PhonePe AutoPay: a package's price, then a mandate for the paid order that stays pending (never paid)
        r("fetchSubscription") { c -> val id = c.need("id").toDouble().toInt(); val monthly = listOf(499, 999, 4999).getOrElse(id - 1) { throw ApiError(404, "No package $id") }
            val order = "order_${c.acc.id}_${state.token().take(10)}"; state.orders[order] = "phonepe_$id"
            obj("success" to true, "amount" to monthly, "currency" to "INR", "package_id" to id, "order_id" to order) }
        r("checkMandate") { c -> val order = c.need("order_id"); if (!state.orders.containsKey(order)) throw ApiError(404, "No order $order"); val sub = "sub_${c.acc.id}_${state.token().take(10)}"
            state.mandates[sub] = BackendState.Mandate(c.acc.id, order)
            obj("status" to "pending", "registration_status" to "pending",
                "data" to obj("subscription_id" to sub, "intent_url" to "upi://mandate?pa=autopay@bank&tr=$sub&am=1.00&cu=INR&mn=AutoPay")) }
        r("cancelSubscription") { c -> val sub = c.need("subscription_id")
            if (state.mandates[sub]?.account != c.acc.id) throw ApiError(404, "No subscription $sub"); state.mandates.remove(sub); ok("Subscription cancelled") }
        // the older version's methods
        r("getPhoneCodeList") { c -> ok("Phone codes", "phonecodes" to (routes.getValue("getPhoneCodes")(c) as JsonObject)["codes"]) }
        r("addFcmToken") { c -> c.acc.fcmToken = c.need("device_id"); ok("Saved") }
        r("getPaymentPlans") { c -> val plans = listOf(1, 3, 6).map { obj("sku_id" to "plus_$it", "plan_id" to "plan_$it", "price" to 499 * it, "months" to it) }
            val notes = listOf(5, 10, 20).map { obj("sku_id" to "notes_$it", "plan_id" to "notes_$it", "price" to 40 * it, "months" to it) }
            ok("Plans", "has_subscription" to false, "is_indian" to true, "is_under_review" to false, "subscription_plans" to obj("cashfree_plans_v1" to plans,
                "non_recurring_plans" to plans), "extra_notes" to obj("googleplay_extra_notes" to notes, "cashfree_extra_notes" to notes), "constant_text" to
                obj("notes_left_msg" to "${c.acc.notesLeft} notes left", "subscription_message_list" to listOf(obj("message" to "See who likes you", "type" to "plus")))) }
        r("createOrder") { c -> ok("Order created", "cftoken" to state.token(), "stage" to "TEST", "request_params" to obj("orderId" to "order_${c.acc.id}_${state.token().take(10)}",
            "planId" to c.need("plan_id"))) }
        r("likeMessage") { c -> ok(if (c.str("is_liked") == "true") "Liked" else "Unliked", "firebase_message_id" to c.need("firebase_message_id")) }
        for ((name, list, key) in listOf(Triple("getRequestedProfiles", "getRequestedUsers", "nextCursor_1"), Triple("getPassedProfiles", "getPassedUsers", "nextCursor")))
            r(name) { c -> val users = (routes.getValue(list)(Call(c.me, JsonObject(), emptyMap(), emptyMap())) as JsonObject).getAsJsonArray("users").toList()
                val from = c.int(key) ?: 0
                ok(list, "users" to users.drop(from).take(pageSize), key to (from + pageSize).takeIf { it < users.size }?.toString(),
                    "own_info" to ownInfo(c.acc), "liked_profiles_count" to users.size) }
        r("verifyCashfreePayment") { c -> throw ApiError(402, "Payment for ${c.str("orderId") ?: "this order"} was not completed") }
        r("getPreferences") { c -> c.acc.setting.deepCopy().apply { add("delete_reasons", fields["delete_reasons"]) } }
        r("getSafetyTipsList") { c -> ok("Tips", "header" to "Safety tips", "message_list" to (routes.getValue("getSafetyTips")(c) as JsonObject)["value"].asJsonArray
            .mapIndexed { i, t -> obj("title" to "Tip ${i + 1}", "message" to t.asString) }) }
        r("getInappropriateImages") { c -> photos(c.acc) }
        r("submitInappropriateImages") { c -> c.acc.profile.add("photos", c.body.getAsJsonArray("images")?.takeIf { it.size() >= 2 } ?: throw ApiError(422, "Add at least 2 photos"))
            if (c.acc.profileState == "image_inappropriate") c.acc.profileState = "image_pending_approval"; photos(c.acc) }
    }

    /** A tier's plans: 1, 3 and 6 months, each month cheaper, the same for each channel. */
    private fun plans(tier: String, monthly: Int) = listOf(1, 3, 6).map { m ->
        obj("product_id" to "${tier}_${m}m", "title" to "$m month" + (if (m > 1) "s" else ""), "period" to m, "amount" to monthly * m * (10 - m / 3) / 10)
    }.let { obj("cashfree_plans_v1" to it, "cashfree_plans" to it, "googleplay_recurring_plans" to it) }

    private fun place(c: Call): String {
        val lat = c.need("latitude").toDoubleOrNull(); val lng = c.need("longitude").toDoubleOrNull()
        if (lat == null || lng == null || lat !in -90.0..90.0 || lng !in -180.0..180.0) throw ApiError(422, "Invalid coordinates")
        return "%.3f, %.3f".format(lat, lng)
    }

    companion object {
        /** The socket event carrying {unseen_connected_users, unseen_request_and_likes}. */
        const val COUNT_EVENT = "unseen_count"
        /** The most photos a profile holds: uploads past it are refused. */
        const val MAX_PHOTOS = 6

        fun start(httpPort: Int = 0, socketPort: Int = 0): BackendServer {
            fun free(p: Int) = if (p != 0) p else ServerSocket(0, 0, java.net.InetAddress.getByName("127.0.0.1")).use { it.localPort }
            // A port found free may be taken before it is bound (by the other one picked, or by a client's own
            // connection), so a start that can't bind tries again with new ports.
            for (attempt in 1..5) {
                var server: BackendServer? = null
                try {
                    server = BackendServer(free(httpPort), free(socketPort))
                    return server.apply { http.start(); socket.start() }
                } catch (e: BindException) {
                    server?.stop()
                    if (attempt == 5) throw e
                }
            }
            error("unreachable")
        }
    }
}
