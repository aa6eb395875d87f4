/*
 * Wraps a list of Apps in a reassignable var property.
 */
package com.brirafen.app.data.model

data class CompetitorApps(var apps: List<Apps>)
