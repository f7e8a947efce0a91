/*
 * Carries one avatar request: user id, source URL and two sizes for avatar creation.
 */
package com.elrefen.android;

/**
 * Avatar retrieval and auto-generation request
 * 
 * 
 */
public final class AvatarRequest {

  final AvatarRetriever owner;
  public long           userId;
  public String         url;
  int                   size;
  int                   xsize;

  public AvatarRequest(AvatarRetriever owner, long userId, String url, int size, int xsize) {
    this.owner = owner;
    this.userId = userId;
    this.url = url;
    this.size = size;
    this.xsize = xsize;
  }

  @Override
  public final boolean equals(Object o) {
    // Only userId counts, so the queue treats two requests for one user as duplicates.
    return (this.userId == ((AvatarRequest) o).userId);
  }
}
