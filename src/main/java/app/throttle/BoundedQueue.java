/*
 * Holds items in arrival order and drops the oldest once the count reaches the capacity, so only
 * the latest entries stay. Throttle uses one as its list of recent keys.
 */
package app.throttle;

import java.util.ArrayList;
import java.util.LinkedList;

public class BoundedQueue<E> {

   public final LinkedList<E> items;
   public int capacity;

   public BoundedQueue(final int capacity)
   {
      this.items = new LinkedList<>();
      this.capacity = capacity;
   }

   public E get(int position)
   {
      return items.get(position);
   }

   /**
    * Copies into a new list, so the caller can iterate it while the queue changes.
    */
   public ArrayList<E> snapshot()
   {
      ArrayList<E> arrayList = new ArrayList<>();
      arrayList.addAll(items);
      return arrayList;
   }

   public E peekFirst()
   {
      return items.getFirst();
   }

   public E peekLast()
   {
      return items.getLast();
   }

   public int getCapacity()
   {
      return capacity;
   }

   public void add(E e)
   {
      // With capacity 3 holding a, b, c, adding d removes a and leaves b, c, d.
      if (items.size() >= capacity) {
         items.poll();
      }
      items.offer(e);
   }

   public void setCapacity(int size)
   {
      capacity = size;
   }

   public int size()
   {
      return items.size();
   }

   @Override
   public String toString()
   {
      StringBuilder s = new StringBuilder();
      for (int i = 0; i < items.size(); i++) {
         s.append(items.get(i));
         s.append(" ");
      }
      return s.toString();
   }

}
