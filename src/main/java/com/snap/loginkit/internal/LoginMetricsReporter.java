/*
 * Pushes login latency and counter metrics onto an injected queue, naming each one as the version,
 * "login" and the metric name joined by colons.
 */
package com.snap.loginkit.internal;

import com.snap.corekit.metrics.models.OpMetric;

import javax.inject.Inject;

/**
 * Used to report metrics related to Login.
 */
public class LoginMetricsReporter {

	/**
	 * Dots become underscores, so "2.1.0" becomes "2_1_0" and names read like
	 * "2_1_0:login:fetchUserDataFromCanvasApi".
	 */
	private static final String metricsVersion = "2.1.0".replace('.', '_');

	private final com.snap.corekit.metrics.b_2 metricsQueue;

	@Inject
	public LoginMetricsReporter(com.snap.corekit.metrics.b_2<OpMetric> metricsQueue) {
		this.metricsQueue = metricsQueue;
	}

	public final synchronized void recordFetchLatency(long timeStamp) {
		metricsQueue.push(
				com.snap.corekit.metrics.c_2.c(
						String.format("%s:login:%s", metricsVersion, "fetchUserDataFromCanvasApi"),
						timeStamp));
	}

	public final synchronized void recordCounter(final String name) {
		metricsQueue.push(com.snap.corekit.metrics.c_2.b(String.format("%s:login:%s", metricsVersion, name), 1L));
	}
}
