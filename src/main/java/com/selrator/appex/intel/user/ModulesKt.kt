/*
 * Collects the user feature's Koin modules, each built with default arguments so that every
 * dependency comes from the container.
 */
package com.selrator.appex.intel.user

import com.selrator.appex.intel.user.networking.convert.fetchUserConverterModule
import com.selrator.appex.intel.user.networking.endpoint.fetchUserEndpointModule
import com.selrator.appex.intel.user.networking.fetchUserRepoModule

val userIntelModules = listOf(
    fetchArityUserModule(),
    fetchUserConverterModule(),
    fetchUserEndpointModule(),
    fetchUserRepoModule()
)
