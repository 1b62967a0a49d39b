package com.syvonix.lib.applet.render.thread

/** Something that runs rendering work on a thread of its own (RenderThread). */
interface RenderScheduler
