/*
 * Immutable value holding the Maven coordinates of a plug-in or dependency, read through its
 * getters and printed as group:artifact:version.
 */
package com.cydabex.api;

/**
 * Maven coordinates of a plug-in or dependency: group, artifact and version.
 */
public final class Artifact {

    private final String groupId;

    private final String artifactId;

    private final String version;

    public Artifact(final String group, final String artifact, final String ver) {
        this.groupId = group;
        this.artifactId = artifact;
        this.version = ver;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public String getArtifactId() {
        return this.artifactId;
    }

    public String getVersion() {
        return this.version;
    }

    @Override
    public String toString() {
        // Example: group g, artifact r1, version 1 prints as g:r1:1, and a list of artifacts
        // prints as [g:r1:1, g:r2:2].
        return String.format("%s:%s:%s", this.groupId, this.artifactId, this.version);
    }

}
