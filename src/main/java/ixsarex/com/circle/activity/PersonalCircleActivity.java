package ixsarex.com.circle.activity;

/**
 * One person's moments: the user's own album (extra login_type 2) or a friend's (login_type 3
 * with friend_user_id and friend_nickname), shown by the same CircleFragment as the feed.
 */
public class PersonalCircleActivity extends CircleActivity {
}
