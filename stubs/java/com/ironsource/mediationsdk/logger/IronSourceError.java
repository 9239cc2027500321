// Stand-in for the IronSource mediation SDK, which no package registry serves (see README).
package com.ironsource.mediationsdk.logger;

/**
 * Stand-in: why an ad failed. The stand-in never fails.
 */
public class IronSourceError {
}
