/*
 * Exposes a user's active flag and three avatar sources (remote image URL, an authenticated URL
 * with its expiry, and a local copy), plus checks over them.
 */
package com.dalvirel.interfaces;

/** The user fields the avatar views read and update. */
public interface CLUser {
    boolean getIs_active();

    String getAvatar_image_url();

    String getAuthenticated_avatar_url();

    void setAuthenticated_avatar_url(String authenticated_avatar_url);

    void setAvatar_expires_at(Long avatar_expires_at);

    String getLocal_avatar();

    void setLocal_avatar(String local_avatar);

    void update();

    boolean doesNotHaveAvatar();

    boolean hasLocalAvatar();

    boolean hasValidAuthenticatedAvatar();
}
