package com.zenrivio.csp.internal.constants;

/**
 * Where a policy is looked up: the cache only, the cache then the built-in defaults, the cache then
 * the server, or the cache, the server, then the defaults.
 */
public enum PolicyLookup {
    cache,
    cacheThenDefault,
    cacheThenServer,
    cacheServerThenDefault
}
