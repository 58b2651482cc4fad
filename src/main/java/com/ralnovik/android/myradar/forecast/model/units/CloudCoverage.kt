/*
 * Models a cloud-cover reading as one of five sealed subtypes, each carrying a numeric coverage
 * and a display label supplied by the caller. The subtypes add no behaviour of their own, so the
 * chosen class is itself the category and code can branch on it with an exhaustive when.
 */
package com.ralnovik.android.myradar.forecast.model.units

sealed class CloudCoverage(val coverage: Double, val label: String) {
    class ClearCoverage(coverage: Double, cloudCoverageLabel: String) :
        CloudCoverage(coverage = coverage, label = cloudCoverageLabel)

    class PartlyCloudyCoverage(coverage: Double, cloudCoverageLabel: String) :
        CloudCoverage(coverage = coverage, label = cloudCoverageLabel)

    class MostlyCloudyCoverage(coverage: Double, cloudCoverageLabel: String) :
        CloudCoverage(coverage = coverage, label = cloudCoverageLabel)

    class OvercastCoverage(coverage: Double, cloudCoverageLabel: String) :
        CloudCoverage(coverage = coverage, label = cloudCoverageLabel)

    class FoggyCoverage(coverage: Double, cloudCoverageLabel: String) :
        CloudCoverage(coverage = coverage, label = cloudCoverageLabel)
}
