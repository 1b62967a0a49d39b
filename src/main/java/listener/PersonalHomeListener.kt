package listener

/** The personal home pager's listener slot; the sources hand none in and call no member of it. */
interface PersonalHomeListener
