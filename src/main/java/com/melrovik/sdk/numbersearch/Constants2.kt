package com.melrovik.sdk.numbersearch

internal class Constants2
