/*
 * Supplies a forgiving Json setup that skips unknown keys and accepts lenient syntax as well as
 * NaN or infinite floats.
 */
package jp.co.garleren.sbauthcontrol

import kotlinx.serialization.json.Json

class JsonSerialize {
    companion object {
        val nonstrict: Json
            get() = Json {
                ignoreUnknownKeys = true
                isLenient = true
                allowSpecialFloatingPointValues = true
                useArrayPolymorphism = true
            }
    }
}
