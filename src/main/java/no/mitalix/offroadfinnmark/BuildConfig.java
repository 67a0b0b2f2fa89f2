package no.mitalix.offroadfinnmark;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
