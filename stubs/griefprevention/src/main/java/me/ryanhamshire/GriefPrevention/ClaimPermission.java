// Stand-in for the GriefPrevention API (see README): only the members RHEasyCrops calls.
package me.ryanhamshire.GriefPrevention;

public enum ClaimPermission { Edit }
