// Backend stand-in (the app's REST and socket server is not available here): its in-memory state,
// seeded from backend-seed.json: accounts, tokens, OTPs, likes, passes, blocks, matches, settings, uploads.
package stubs.backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap

class ApiError(val code: Int, message: String) : Exception(message)

val gson = Gson()

fun obj(vararg kv: Pair<String, Any?>): JsonObject = JsonObject().apply {
    for ((k, v) in kv) add(k, if (v is JsonElement) v else gson.toJsonTree(v))
}


fun options(vararg names: String) = JsonArray().apply { names.forEachIndexed { i, n -> add(obj("id" to i + 1, "name" to n, "is_selected" to false)) } }

class Account(val id: Int, val phone: String, var profile: JsonObject) {
    val ref: String get() = profile.get("ref").asString
    var profileState: String? = null
    var stage = "completed"   // the onboarding stage reached, by the names the apps read
    var active = true
    var hideFirstName = false
    var fcmToken: String? = null
    var likesSeen = true
    val liked = LinkedHashMap<Int, JsonObject>()   // whom this account liked -> the request (note, message)
    val passed = LinkedHashSet<Int>()
    val blocked = HashSet<Int>()
    var setting = defaultSetting()
    var notesLeft = 1
    var offersExtraNotes = false   // out of invites, the app offers extra notes rather than a subscription
    var photoReview: String? = null   // how resubmitted flagged photos are decided: approve, pending, reject
    var selfieRequired = false
    var selfieUrl: String? = null   // the selfie sent to getVerified, awaiting review
    val indian get() = phone.startsWith("+91")
    val firstName: String get() = profile.getAsJsonObject("general_information")?.get("first_name")?.asString ?: ""

    fun avatar(): String? = profile.getAsJsonArray("photos")?.firstOrNull()?.asJsonObject?.get("photo")?.asString

    fun age(): Int? = profile.getAsJsonObject("general_information")?.get("age")?.takeIf { !it.isJsonNull }?.asInt

    companion object {
        fun defaultSetting() = obj(
            "age_range" to obj("min" to 21, "max" to 35, "min_age" to 21, "max_age" to 35),
            "height" to obj("min" to 55, "max" to 78, "min_height" to 55, "max_height" to 78),
            "distance_limit" to 100,
            "faith" to options("Hindu", "Muslim", "Sikh", "Christian", "Jain", "Buddhist"),
            "language" to options("Hindi", "English", "Kannada", "Tamil", "Urdu", "Punjabi", "Malayalam"),
            "drinking" to options("Never", "Socially", "Regularly"),
            "smoking" to options("Never", "Socially", "Regularly"),
            "relationship_status" to options("Never married", "Divorced", "Widowed")
        )
    }
}

/** A match: both sides liked each other. */
class Match(val id: Int, val a: Int, val b: Int) {
    val messages = ArrayList<JsonObject>()
    val unreadFor = HashSet<Int>()
    val liked = HashMap<Int, Boolean>()
    var audioFor = hashMapOf(a to true, b to true)
    var videoFor = hashMapOf(a to true, b to true)
    val canSendFor = hashMapOf(a to true, b to true)
    fun other(me: Int) = if (me == a) b else a
}

class BackendState(val base: String) {
    val accounts = ConcurrentHashMap<Int, Account>()
    val tokens = ConcurrentHashMap<String, Int>()
    val orders = ConcurrentHashMap<String, String>()   // Cashfree order id -> product (never paid)
    class Mandate(val account: Int, val order: String) { @Volatile var polls = 0 }
    val mandates = ConcurrentHashMap<String, Mandate>()   // PhonePe subscription id -> its pending mandate (never paid)
    val otps = ConcurrentHashMap<String, String>()
    val matches = ArrayList<Match>()
    val files = ConcurrentHashMap<String, ByteArray>()
    val calls = ConcurrentHashMap<String, Int>()   // open call channel -> match id
    val reports = ArrayList<JsonObject>()   // each report with a reason: by, ref, reason_id, reason, message
    private val random = SecureRandom()
    private var nextId = 1000

    init {
        val seed = javaClass.getResourceAsStream("/backend-seed.json")!!.reader().readText().replace("{base}", base)
        val users = JsonParser.parseString(seed).asJsonObject.getAsJsonArray("users").map { it.asJsonObject }
        for (u in users) accounts[u.get("id").asInt] = Account(u.get("id").asInt, u.get("phone").asString, u.getAsJsonObject("profile"))
            .apply { profileState = u.get("profile_state")?.asString; photoReview = u.get("photo_review")?.asString
                selfieRequired = u.get("self_verification_required")?.asBoolean == true }
        for (u in users) for (r in u.getAsJsonArray("likes")) {
            accounts[u.get("id").asInt]!!.liked[byRef(r.asString)!!.id] = obj("invitation_type" to "like")
        }
        accounts[1]?.likesSeen = false
    }

    fun byRef(ref: String?) = accounts.values.firstOrNull { it.ref == ref }

    fun token() = ByteArray(24).also(random::nextBytes).joinToString("") { "%02x".format(it) }

    @Synchronized fun issueOtp(phone: String): String = "%04d".format(random.nextInt(10000)).also { otps[phone] = it }

    /** Checks the OTP; returns the account, made new (no profile state) when the number is unknown. */
    @Synchronized fun verifyOtp(phone: String, otp: String): Account {
        if (otps[phone] == null) throw ApiError(400, "No OTP was sent to $phone")
        if (otps[phone] != otp) throw ApiError(400, "Incorrect OTP")
        otps.remove(phone)
        return accounts.values.firstOrNull { it.phone == phone } ?: (nextId++).let { id ->
            val ref = "u$id"
            Account(id, phone, obj("ref" to ref, "general_information" to obj("ref" to ref), "photos" to JsonArray(), "icebreakers" to JsonArray()))
                .also { it.stage = "general_information_stage_1"; accounts[id] = it }
        }
    }

    fun matchOf(me: Int, other: Int) = synchronized(matches) { matches.firstOrNull { (it.a == me && it.b == other) || (it.a == other && it.b == me) } }

    fun matchesOf(me: Int) = synchronized(matches) { matches.filter { (it.a == me || it.b == me) && !blockedEither(it.a, it.b) } }

    fun blockedEither(a: Int, b: Int) = accounts[a]!!.blocked.contains(b) || accounts[b]!!.blocked.contains(a)

    /** me likes other; a like from both sides makes a match. Returns the match if one is made. */
    fun like(me: Account, other: Account, request: JsonObject): Match? = synchronized(matches) {
        if (other.id == me.id) throw ApiError(400, "You cannot like your own profile")
        me.passed.remove(other.id)
        me.liked[other.id] = request
        other.likesSeen = false
        if (other.liked.containsKey(me.id) && matchOf(me.id, other.id) == null)
            Match(nextId++, other.id, me.id).also { it.unreadFor += listOf(me.id, other.id); matches += it; MatchChannels.register(this, it) }
        else null
    }

    fun unmatch(me: Int, other: Int) = synchronized(matches) {
        matchOf(me, other)?.let { MatchChannels.remove(this, it) }
        matches.removeIf { (it.a == me && it.b == other) || (it.a == other && it.b == me) }
        accounts[me]!!.liked.remove(other); accounts[other]!!.liked.remove(me)
    }

    /** Accounts that liked me and that I have not answered (liked back, passed, blocked). */
    fun incomingLikes(me: Account) = accounts.values.filter {
        it.liked.containsKey(me.id) && !me.liked.containsKey(it.id) && !me.passed.contains(it.id) && !blockedEither(me.id, it.id) && it.active
    }

    fun counts(me: Account) = mapOf(
        "unseen_connected_users" to matchesOf(me.id).count { it.unreadFor.contains(me.id) },
        "unseen_request_and_likes" to if (me.likesSeen) 0 else incomingLikes(me).size
    )

    /** A profile as another account sees it. */
    fun profileFor(me: Account, other: Account): JsonObject = other.profile.deepCopy().apply {
        addProperty("ref_id", other.ref)
        addProperty("id", other.id)
        addProperty("avatar", other.avatar())
        if (other.hideFirstName) getAsJsonObject("general_information")?.addProperty("first_name", other.firstName.take(1))
        addProperty("has_sent_like", me.liked.containsKey(other.id))
        addProperty("has_received_like", other.liked.containsKey(me.id))
        addProperty("has_sent_request", me.liked.containsKey(other.id))
        addProperty("has_passed", me.passed.contains(other.id))
        addProperty("is_connected", matchOf(me.id, other.id) != null)
        other.liked[me.id]?.let { add("request_object", it); addProperty("reply_id", other.id) }
    }
}
